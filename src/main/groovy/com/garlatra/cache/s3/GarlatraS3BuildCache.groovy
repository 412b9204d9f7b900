/*
 * Gradle build cache settings: S3 credentials, region and target bucket.
 */
package com.garlatra.cache.s3

import org.gradle.caching.configuration.AbstractBuildCache

class GarlatraS3BuildCache extends AbstractBuildCache {
    String awsAccessKeyId, awsSecretKey, awsSessionToken, region, bucket
}

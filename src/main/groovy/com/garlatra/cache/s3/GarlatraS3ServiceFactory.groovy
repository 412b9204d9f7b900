/*
 * Turns a GarlatraS3BuildCache configuration into a Gradle build cache service. It builds an S3
 * client from the configured session credentials and region, then passes that client and the same
 * configuration to GarlatraS3Service.
 */
package com.garlatra.cache.s3

import com.amazonaws.auth.AWSCredentials
import com.amazonaws.auth.AWSStaticCredentialsProvider
import com.amazonaws.auth.BasicSessionCredentials
import com.amazonaws.services.s3.AmazonS3
import com.amazonaws.services.s3.AmazonS3ClientBuilder

import java.util.logging.Logger

import org.gradle.caching.BuildCacheService
import org.gradle.caching.BuildCacheServiceFactory
import org.gradle.caching.BuildCacheServiceFactory.Describer

/**
 * Factory for Garlatra S3 Build Cache Service
 */
class GarlatraS3ServiceFactory implements BuildCacheServiceFactory<GarlatraS3BuildCache> {

    private static final Logger LOGGER = Logger.getLogger(GarlatraS3ServiceFactory.name)

    @Override
    BuildCacheService createBuildCacheService(GarlatraS3BuildCache config, Describer describer) {
        describer.type('Garlatra S3 Cloud Cache')

        // The key, secret and session token form one fixed credential set, kept for the client's
        // whole lifetime.
        AWSCredentials credentials = new BasicSessionCredentials(config.awsAccessKeyId, config.awsSecretKey, config.awsSessionToken)
        AmazonS3 s3 = AmazonS3ClientBuilder
                .standard()
                .withCredentials(new AWSStaticCredentialsProvider(credentials))
                .withRegion(config.region)
                .build()

        // Groovy returns this last expression as the created service.
        new GarlatraS3Service(s3, config)
    }
}

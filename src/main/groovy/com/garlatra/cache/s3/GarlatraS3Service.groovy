/*
 * Stores Gradle build cache entries as objects in the configured S3 bucket and loads them back,
 * naming each object by the cache key's hash code.
 */
package com.garlatra.cache.s3

import com.amazonaws.services.s3.AmazonS3
import com.amazonaws.services.s3.model.ObjectMetadata
import groovy.transform.TupleConstructor
import org.gradle.caching.*

@TupleConstructor
class GarlatraS3Service implements BuildCacheService {

    final AmazonS3 s3
    final GarlatraS3BuildCache config

    boolean load(BuildCacheKey key, BuildCacheEntryReader reader) {
        // The existence check turns a missing key into a miss (false), and the object stream is
        // closed once the reader has consumed it.
        s3.doesObjectExist(config.bucket, key.hashCode) && s3.getObject(config.bucket, key.hashCode).objectContent.withCloseable { reader.readFrom(it); true }
    }

    void store(BuildCacheKey key, BuildCacheEntryWriter writer) {
        // The whole entry is buffered in memory so its exact byte count can be set as the content
        // length.
        def out = new ByteArrayOutputStream()
        writer.writeTo(out)
        s3.putObject(config.bucket, key.hashCode, new ByteArrayInputStream(out.toByteArray()), new ObjectMetadata(contentLength: out.size()))
    }

    void close() {
        s3.shutdown()
    }
}

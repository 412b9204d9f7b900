/*
 * Starts an in-process S3 mock with a 'cache' bucket, then checks a miss, a store-then-load round
 * trip, and failure after close.
 */
package com.garlatra.cache.s3

import com.adobe.testing.s3mock.S3MockApplication
import org.gradle.caching.*
import org.testng.annotations.Test

class GarlatraS3ServiceTest {

    @Test
    void storesAndLoads() {
        S3MockApplication.start((S3MockApplication.PROP_INITIAL_BUCKETS): 'cache')
        def service = new GarlatraS3ServiceFactory().createBuildCacheService(new GarlatraS3BuildCache(awsAccessKeyId: 'id', awsSecretKey: 'key', region: 'local', bucket: 'cache'), { } as BuildCacheServiceFactory.Describer)
        def key = { 'k' } as BuildCacheKey
        String read
        // On a miss the reader must never run, so this reader fails the test if called.
        assert !service.load(key) { assert false }
        service.store(key, { it << 'entry' } as BuildCacheEntryWriter)
        assert service.load(key) { read = it.text }
        assert read == 'entry'
        service.close()
        // Once close has shut the client down, any later load must throw.
        groovy.test.GroovyAssert.shouldFail { service.load(key) { } }
    }
}

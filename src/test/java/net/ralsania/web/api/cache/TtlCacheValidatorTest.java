/*
 * Tests TtlCacheValidator. It must refuse a TTL of zero or less, and with a 60-second TTL it must
 * separate fresh entries from stale ones.
 */
package net.ralsania.web.api.cache;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TtlCacheValidatorTest {

    @Test
    void refusesTtlThatIsNotPositive() {
        assertThrows(IllegalArgumentException.class, () -> new TtlCacheValidator(0));
        assertThrows(IllegalArgumentException.class, () -> new TtlCacheValidator(-1));
    }

    @Test
    void entryIsValidWithinTtlAndStaleAfter() {
        // Margins of seconds keep the result independent of how long the test takes.
        TtlCacheValidator validator = new TtlCacheValidator(60_000);
        CacheEntry entry = new CacheEntry("content");
        long now = System.currentTimeMillis();

        // The request may be null, as CacheValidator allows. A timestamp of now is inside the TTL.
        assertTrue(validator.isValid(null, entry, now));
        // 65,000 ms old is 5 seconds past the 60,000 ms TTL.
        assertFalse(validator.isValid(null, entry, now - 65_000));
    }
}

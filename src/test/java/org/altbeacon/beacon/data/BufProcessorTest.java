package org.altbeacon.beacon.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The battery byte of a beacon advertisement, read the way SampleRangeNotifier reads it (job 85).
 */
public class BufProcessorTest {

    @Test
    public void readsBatteryAfterPrefixAndTwoSkippedBytes() {
        byte[] record = {0x1e, (byte) 0xff, 0x57, 0x53, 0x10, 0x02, 0x00, 0x00, 0x01, 0x02, (byte) 0xc8, 0x11};
        BufProcessor bufProcessor = new BufProcessor(record, 8);
        bufProcessor.Get((byte) 0);
        bufProcessor.Get((byte) 0);
        assertEquals(200, bufProcessor.Get((byte) 0) & 0xFF);
        assertEquals(11, bufProcessor.ReadPos());
    }

    @Test
    public void readsBigEndianValuesAndArrays() {
        byte[] record = {0x01, 0x02, 0x0a, 0x0b, 0x0c};
        BufProcessor bufProcessor = new BufProcessor(record, 0);
        assertEquals(0x0102, bufProcessor.Get((short) 0));
        assertEquals(0x0a, bufProcessor.Get((byte) 0));
        bufProcessor.SkipGet(1);
        assertEquals(0x0c, bufProcessor.Get((byte) 0));
    }
}

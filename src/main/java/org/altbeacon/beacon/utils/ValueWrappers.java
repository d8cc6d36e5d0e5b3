/*
 * Holds mutable one-field boxes for primitive values. Its static helpers narrow a long or a
 * fraction to a smaller integer type, or widen a signed value to its unsigned range.
 */
package org.altbeacon.beacon.utils;

public class ValueWrappers {
    public final static class Int8{
        public byte value = 0;
        public Int8(byte v){
            value = v;
        }
    }

    public final static class Int16{
        public short value = 0;
        public Int16(short v){
            value = v;
        }
    }

    public final static class Int32{
        public int value = 0;
        public Int32(int v){
            value = v;
        }
    }

    public final static class Int64{
        public long value = 0;
        public Int64(long v){
            value = v;
        }
    }

    public final static class Bool{
        public boolean value = false;
        public Bool(boolean v){
            value = v;
        }
    }

    //static
    public static byte Shink(byte v, long l){
        return (byte)(l&0xFF);
    }

    public static short Shink(short v, long l){
        return (short)(l&0xFFFF);
    }

    public static int Shink(int v, long l){
        return (int)(l&0xFFFFFFFFL);
    }

    /**
     * Scales a fraction by the type's all-ones value: 0.5 gives 127, and 1.0 gives 255, stored as
     * (byte)-1.
     */
    public static byte Shink(byte v, double d){
        return (byte)(0xFF * (d));
    }

    public static short Shink(short v, double d){
        return (short)(0xFFFF * (d));
    }

    /**
     * Casts through long because a direct double-to-int cast clamps at Integer.MAX_VALUE, while
     * 1.0 must set all 32 bits.
     */
    public static int Shink(int v, double d){
        return (int)(long)(0xFFFFFFFFL * (d));
    }

    public static int Unsigned(short Signed){
        return ((int)Signed) & 0xFFFF;
    }

    public static long Unsigned(int Signed){
        return ((long)Signed) & 0xFFFFFFFFL;
    }

    /**
     * For example, (byte)-1 becomes 255, held in a wider type so it stays positive.
     */
    public static short Unsigned(byte Signed){
        return (short)(((int)Signed) & 0xFF);
    }

}

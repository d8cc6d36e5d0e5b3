/*
 * Reads and writes primitive values and nested records in a caller-supplied byte array, using
 * separate read and write cursors that both start at a base offset. Multi-byte integers are
 * written and read big-endian. Prot values encode through this same processor, while other
 * Streamable values report how many bytes they moved so the cursor can advance. The count-prefixed
 * collection writers work in three steps: they write a placeholder, write the elements, then move
 * the write cursor back to patch the real count. The caller must size the array, since any access
 * past its end throws from Java array indexing.
 */
package org.altbeacon.beacon.data;

import java.util.Collection;

public class BufProcessor {
    /**
     * The array is kept by reference, so encoded bytes appear in the caller's array.
     */
    public BufProcessor(byte[] buf, int offset) {
        if(null == buf)
            throw new IllegalArgumentException("BufProcessor must init with a buf not null!");
        this.buf = buf;
        this.offset = offset;
        mReadPos = this.offset;
        mWritePos = this.offset;
    }

    public byte[] Buf(){
        return buf;
    }

    public void ResetPos(){
        ReadPos(offset);
        WritePos(offset);
    }

    public int ReadPos(){
        return mReadPos;
    }

    public int WritePos(){
        return mWritePos;
    }

    /**
     * Only positions before the base offset are rejected, so a cursor set past the array end fails
     * on the next read, not here.
     */
    public int ReadPos(int pos){
        if(offset>pos || offset > buf.length)
            throw new IllegalArgumentException("BufProcessor::ReadPos param error");
        mReadPos = pos;
        return mReadPos;
    }

    public int WritePos(int pos){
        if(offset>pos || offset > buf.length)
            throw new IllegalArgumentException("BufProcessor::WritePos param error");
        mWritePos = pos;
        return mWritePos;
    }

    /**
     * Each element goes through the private Object overload, so null elements are silently
     * dropped, and so is any element that is not a Prot, Streamable or byte[].
     */
    @SuppressWarnings("unchecked")
    public BufProcessor Put(Collection ps){
        if(null != ps) {
            for(Object i : ps)
                Put(i);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public BufProcessor PutWithCountOneByte(Collection ps){
        if(null != ps) {
            // count drops by one for each element Put skipped, e.g. three elements with one null
            // write a placeholder of 3 that is then patched to 2.
            int count = ps.size();
            final int pos = WritePos();
            Put((byte)ps.size());
            for(Object i : ps) {
                if(!Put(i))
                    --count;
            }
            // Back to the placeholder to write the real count. After this the write cursor is
            // returned to just past the elements.
            final int end = WritePos();
            WritePos(pos);
            Put((byte)count);
            WritePos(end);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public BufProcessor PutWithCountTwoByte(Collection ps){
        if(null != ps) {
            int count = ps.size();
            final int pos = WritePos();
            Put((short)ps.size());
            for(Object i : ps) {
                if(!Put(i))
                    --count;
            }
            final int end = WritePos();
            WritePos(pos);
            Put((short)count);
            WritePos(end);
        }
        return this;
    }

    private boolean Put(Object obj){
        boolean ble = true;
        if (null == obj)
            return false;
        // Prot is tested before Streamable because every Prot is also Streamable, so a Prot writes
        // through this processor's cursor. A false return lets the count-prefixed writers leave
        // the element out of their count.
        if (obj instanceof Prot){
            Put((Prot)obj);
        } else if(obj instanceof Streamable){
            Put((Streamable)obj);
        } else if(obj instanceof byte[]) {
            Put((byte[])obj);
        } else {
            ble = false;
        }
        return ble;
    }

    public BufProcessor Put(Prot prot){
        if(null != prot)
            prot.ToBytes(this);
        return this;
    }

    public BufProcessor Put(Streamable streamable){
        if(null != streamable)
            mWritePos += streamable.ToBytes(buf,mWritePos);
        return this;
    }

    //网络字节序大端序
    public BufProcessor Put(long value){
        // Jumps to the end of the 8-byte slot and fills it backwards, lowest byte at the highest
        // address, then jumps past it again. For example, 0x0102030405060708 lands as bytes 01
        // through 08, and the cursor ends 8 bytes later.
        mWritePos += 8;
        int word = 8;
        while (word-- > 0)
        {
            buf[--mWritePos] = (byte)(value & 0xFF);
            value >>= 8;
        }
        mWritePos += 8;
        return this;
    }

    public BufProcessor Put(int value){
        // Most significant byte first, so 0x01020304 is written as 01 02 03 04.
        buf[mWritePos++] = (byte)((value>>24) & 0xFF);
        buf[mWritePos++] = (byte)((value>>16) & 0xFF);
        buf[mWritePos++] = (byte)((value>>8) & 0xFF);
        buf[mWritePos++] = (byte)(value & 0xFF);
        return this;
    }

    public BufProcessor Put(short value){
        buf[mWritePos++] = (byte)((value>>8) & 0xFF);
        buf[mWritePos++] = (byte)(value & 0xFF);
        return this;
    }

    //一个字节不存在大小端问题
    public BufProcessor Put(byte value){
        buf[mWritePos++] = value;
        return this;
    }

    public BufProcessor Put(byte[] bytes){
        if (null != bytes) {
            System.arraycopy(bytes, 0, buf, mWritePos, bytes.length);
            mWritePos += bytes.length;
        }
        return this;
    }

    public BufProcessor Put(byte[] bytes, int length){
        if (null != bytes) {
            System.arraycopy(bytes, 0, buf, mWritePos, length);
            mWritePos += length;
        }
        return this;
    }

    public BufProcessor Put(byte[] bytes, int length, int offset){
        if (null != bytes) {
            System.arraycopy(bytes, offset, buf, mWritePos, length);
            mWritePos += length;
        }
        return this;
    }

    public BufProcessor SkipPut(int skip){
        mWritePos+=skip;
        return this;
    }

////////////////////////////////////////////////////////////////////////
    public BufProcessor Get(Prot prot){
        if(null != prot)
            prot.FromBytes(this);
        return this;
    }

    public BufProcessor Get(Streamable streamable){
        if(null != streamable)
            mReadPos += streamable.FromBytes(buf, mReadPos);
        return this;
    }

    //网络字节序大端序
    public long Get(long value){
        // The first byte is sign-extended, but the seven 8-bit shifts push the extra bits past bit
        // 63, leaving only the top byte. The argument only selects the overload.
        long ret = (byte)(buf[mReadPos++]&0xFF);
        int word = 7;
        while (word-- > 0)
        {
            ret = ret << 8 | buf[mReadPos++] & 0xFF;
        }
        return ret;
    }

    //网络字节序大端序
    public int Get(int value){
        // Each byte is masked to 0..255 before shifting, so the terms never overlap and + acts
        // like |. For example, bytes 80 00 00 01 give Integer.MIN_VALUE + 1.
        int ret = ((buf[mReadPos] & 0xFF)<<24)
                + ((buf[mReadPos+1] & 0xFF)<<16)
                + ((buf[mReadPos+2] & 0xFF)<<8)
                + (buf[mReadPos+3] & 0xFF);
        mReadPos+=4;
        return ret;
    }

    //网络字节序大端序
    public short Get(short value){
        // Bytes FF FE come back as the signed short -2.
        short ret = (short)(((buf[mReadPos] & 0xFF)<<8)
                + (buf[mReadPos+1] & 0xFF));
        mReadPos+=2;
        return ret;
    }

    public byte GetByte(){
        return buf[mReadPos++];
    }

    //一个字节不存在大小端问题
    public byte Get(byte value){
        // The result stays signed even after the mask, because it is stored back into a byte.
        // LBytes widens it with ValueWrappers.Unsigned to get 0..255.
        byte ret = buf[mReadPos++];
        return ret &= 0xFF;
    }

    public BufProcessor Get(byte[] bytes){
        if (null != bytes) {
            // Reads exactly bytes.length bytes, so the array's size decides how much is consumed.
            System.arraycopy(buf, mReadPos, bytes, 0, bytes.length);
            mReadPos += bytes.length;
        }
        return this;
    }


    public BufProcessor SkipGet(int skip){
        mReadPos+=skip;
        return this;
    }

    public byte Peek(byte b){
        // Each Peek reads with the matching Get, then steps the read cursor back by the value's
        // width.
        byte t = Get(b);
        --mReadPos;
        return t;
    }

    public short Peek(short b){
        short t = Get(b);
        mReadPos-=2;
        return t;
    }

    public int Peek(int b){
        int t = Get(b);
        mReadPos-=4;
        return t;
    }

    public long Peek(long b){
        long t = Get(b);
        mReadPos-=8;
        return t;
    }

    public BufProcessor Peek(Prot prot){
        if(null != prot) {
            // Saving and restoring the cursor lets the Prot decode without consuming its bytes.
            final int pos = mReadPos;
            prot.FromBytes(this);
            mReadPos = pos;
        }
        return this;
    }

    public BufProcessor Peek(Streamable streamable){
        if(null != streamable) {
            final int pos = mReadPos;
            streamable.FromBytes(buf, mReadPos);
            mReadPos = pos;
        }
        return this;
    }
////////////////////////////////////////////////////////////////////////

    private byte[] buf;
    /**
     * The lowest position either cursor accepts, and where ResetPos returns them.
     */
    private int offset;
    private int mReadPos;
    private int mWritePos;



    /**
     * ToBytes returns the number of bytes written and FromBytes the number consumed. BufProcessor
     * advances its cursor by exactly that amount.
     */
    public interface Streamable{
        int ToBytes(byte[] buf, int offset);
        int FromBytes(byte[] buf, int offset);
    }
}

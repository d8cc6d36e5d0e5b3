/*
 * Base for records that encode and decode themselves through a BufProcessor: subclasses supply
 * ToBytes(coder) and FromBytes(coder). The final Streamable methods wrap any array and offset in a
 * fresh processor and return how far its cursor moved. A Prot may also be bound to one array and
 * offset, either by the two-argument constructor, which decodes at once, or by SwitchBuf. The
 * no-argument ToBytes, FromBytes and Coder then work on that binding. The nested classes cover
 * one- and two-byte length-prefixed fields, a sub-op byte followed by a nested record, and a
 * record with no bytes.
 */
package org.altbeacon.beacon.data;

import org.altbeacon.beacon.utils.ValueWrappers;
import org.altbeacon.beacon.data.BufProcessor.Streamable;

public abstract class Prot implements BufProcessor.Streamable{

    /**
     * While this is null, Coder and the no-argument ToBytes/FromBytes throw
     * IllegalArgumentException from the BufProcessor constructor.
     */
    protected byte[] byteCont = null;
    protected int offset = -1;
    static public final byte ENABLE = 1;
    static public final byte DISABLE = 0;

    static public final byte ON = 1;
    static public final byte OFF = 0;

    public Prot(){
    }

    public Prot(byte[] buf, int offset){
        byteCont = buf;
        this.offset = offset;
        FromBytes();
    }

    public void SwitchBuf(byte[] buf, int offset){
        byteCont = buf;
        this.offset = offset;
    }

    public BufProcessor Coder() {
        return new BufProcessor(byteCont, offset);
    }

    public void ToBytes(){
        ToBytes(byteCont, offset);
    }

    public void FromBytes(){
        FromBytes(byteCont, offset);
    }

    @Override
    public final int ToBytes(byte[] buf, int offset){
        BufProcessor coder = new BufProcessor(buf, offset);
        final int pos = coder.WritePos();
        ToBytes(coder);
        // Returns the bytes written, measured from the start offset, e.g. a record writing one
        // byte and one int returns 5.
        return coder.WritePos()-pos;
    }

    @Override
    public final  int FromBytes(byte[] buf, int offset){
        BufProcessor coder = new BufProcessor(buf, offset);
        final int pos = coder.ReadPos();
        FromBytes(coder);
        return coder.ReadPos()-pos;
    }

    @Deprecated
    public int Size(){
        // Measures by encoding into a 512-byte scratch array, so an encoding longer than that
        // throws instead of returning a size.
        byte[] buf = new byte[512];
        BufProcessor coder = new BufProcessor(buf, 0);
        coder.Put(this);
        return coder.WritePos();
    }
    //////////////////////////////////////////////////////////////////////////////////////////

    abstract public Prot ToBytes(BufProcessor coder);
    abstract public Prot FromBytes(BufProcessor coder);
    //////////////////////////////////////////////////////////////////////////////////////////
    public static class LBytes extends Prot{
        public byte[] cont;
        public Streamable prot;
        public LBytes(){
        }
        public LBytes(byte[] bytes){
            cont = bytes;
            prot = null;
        }
        public LBytes(Streamable pro){
            cont = null;
            prot = pro;
        }
        public int Count(){
            return null != cont ? cont.length:0;
        }
        @Override
        public Prot ToBytes(BufProcessor coder){
            // The prefix holds the length modulo 256, so only arrays of up to 255 bytes decode
            // back to the same content.
            if(null != cont){
                coder.Put((byte)(cont.length & 0xFF)).Put(cont);
            } else if (null != prot){
                // Writes a zero placeholder, encodes prot, patches the prefix with the size prot
                // wrote, then restores the cursor. For example, if prot writes 6 bytes at pos 10,
                // the prefix at 10 becomes 6 and the cursor ends at 17.
                final int pos = coder.WritePos();
                coder.Put((byte)0);
                coder.Put(prot);
                final int size = coder.WritePos()-pos-1;
                coder.WritePos(pos);
                coder.Put((byte)size);
                coder.WritePos(pos+size+1); //调整回去
            } else {
                coder.Put((byte)0);
            }
            return this;
        }
        @Override
        public Prot FromBytes(BufProcessor coder){
            // Whether prot was set before decoding picks the branch: if unset, the payload is
            // copied into a new array of count bytes.
            final int count = ValueWrappers.Unsigned(coder.Get((byte)0));
            if(null == prot){
                cont = new byte[count];
                coder.Get(cont);
            } else {
                final int pos = coder.ReadPos();
                coder.Get(prot);
                // The prefix, not how much prot consumed, decides where the next field starts.
                coder.ReadPos(pos+count);
            }
            return this;
        }
    }
    //////////////////////////////////////////////////////////////////////////////////////////
    public static class LLBytes extends Prot{
        public byte[] cont;
        public Streamable prot;
        public LLBytes(){
        }
        public LLBytes(byte[] bytes){
            cont = bytes;
        }
        public LLBytes(Streamable pro){
            cont = null;
            prot = pro;
        }
        @Override
        public Prot ToBytes(BufProcessor coder){
            if(null != cont){
                // Same layout as LBytes with a big-endian two-byte prefix, so lengths up to 65535
                // round-trip.
                coder.Put((short)(cont.length & 0xFFFF)).Put(cont);
            } else if (null != prot){
                final int pos = coder.WritePos();
                coder.Put((short)0);
                coder.Put(prot);
                final int size = coder.WritePos()-pos-2;
                coder.WritePos(pos);
                coder.Put((short)size);
                coder.WritePos(pos+size+2);
            }else{
                coder.Put((short)0);
            }
            return this;
        }
        @Override
        public Prot FromBytes(BufProcessor coder){
            final int count = ValueWrappers.Unsigned(coder.Get((short)0));
            if(null == prot){
                cont = new byte[count];
                coder.Get(cont);
            } else {
                final int pos = coder.ReadPos();
                coder.Get(prot);
                coder.ReadPos(pos+count);
            }
            return this;
        }
    }
    //////////////////////////////////////////////////////////////////////////////////////////
    public static class StdProtWithSub extends Prot{
        public byte subOp = 0;
        public Prot subProt;
        @Override
        public Prot ToBytes(BufProcessor coder){
            // subProt is declared as Prot, so this resolves to Put(Prot), and a null subProt
            // writes only the subOp byte.
            coder.Put(subOp).Put(subProt);
            return this;
        }
        @Override
        public Prot FromBytes(BufProcessor coder){
            subOp = coder.Get(subOp);
            // Decodes into the existing subProt, which must already hold an instance of the
            // expected type. If subProt is null, the payload is left unread.
            coder.Get(subProt);
            return this;
        }
    }
    //////////////////////////////////////////////////////////////////////////////////////////
    public static class EmptyProt extends Prot{
        /**
         * Writes and reads zero bytes, for places that need a Prot with no payload.
         */
        @Override
        public Prot ToBytes(BufProcessor coder){
            return this;
        }

        @Override
        public Prot FromBytes(BufProcessor coder){
            return this;
        }
    }
    //////////////////////////////////////////////////////////////////////////////////////////
}

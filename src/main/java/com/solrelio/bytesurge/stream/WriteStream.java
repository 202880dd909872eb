/*
 * Serializes values into an in-memory byte buffer while checking each one against an expected
 * sequence of schema types. Each primitive or string write takes the next entry from the inherited
 * schemaQueue. It throws IOException if the queue is empty or the entry's type differs, and
 * otherwise appends the value's big-endian DataOutputStream encoding. writeObject and writeArray
 * walk container trees and send every leaf through these same methods, so nested data uses up the
 * queue in depth-first order, and each array adds an INT and a BYTE header entry. Callers chain
 * writes, then call close, and only after that does getBytes return the encoded bytes.
 */
package com.solrelio.bytesurge.stream;

import com.solrelio.bytesurge.container.ArrayContainer;
import com.solrelio.bytesurge.container.BooleanContainer;
import com.solrelio.bytesurge.container.ByteContainer;
import com.solrelio.bytesurge.container.CharContainer;
import com.solrelio.bytesurge.container.Container;
import com.solrelio.bytesurge.container.DoubleContainer;
import com.solrelio.bytesurge.container.FloatContainer;
import com.solrelio.bytesurge.container.IntContainer;
import com.solrelio.bytesurge.container.LongContainer;
import com.solrelio.bytesurge.container.ObjectContainer;
import com.solrelio.bytesurge.container.ShortContainer;
import com.solrelio.bytesurge.container.UTF8Container;
import com.solrelio.bytesurge.schema.Schema;
import com.solrelio.bytesurge.schema.SchemaType;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Every write method returns this, so calls can be chained. When a call throws, everything written
 * before it stays in the buffer.
 */
public class WriteStream extends Stream {

    /**
     * Holds every encoded byte; getBytes copies them out once the stream is closed.
     */
    protected final ByteArrayOutputStream byteArrayOutputStream;

    /**
     * All writes go through this wrapper, which encodes multi-byte values high byte first into
     * byteArrayOutputStream.
     */
    protected final DataOutputStream stream;

    /**
     * Set only by close; getBytes refuses to return data while it is false.
     */
    protected boolean closed;

    /**
     * The schema is handed to Stream; the write methods below use up the inherited schemaQueue,
     * one entry per written value.
     */
    public WriteStream(Schema schema) {
        super(schema);
        this.byteArrayOutputStream = new ByteArrayOutputStream();
        this.stream = new DataOutputStream(byteArrayOutputStream);
        this.closed = false;
    }

    /**
     * toByteArray returns a fresh copy, so changing the returned array does not touch the buffer.
     * Calling this right after writeInt without close throws instead.
     */
    public byte[] getBytes() throws IOException {
        if (closed) {
            return byteArrayOutputStream.toByteArray();
        } else {
            throw new IOException("Cannot get bytes from unclosed message stream.");
        }
    }

    public WriteStream writeInt(int value) throws IOException {
        if (!schemaQueue.isEmpty()) {
            // The entry is removed before its type is compared, so a call that throws on a type
            // mismatch still uses it up. With INT then SHORT queued, writeLong throws and leaves
            // SHORT at the head for the next write.
            Schema expectedSchema = schemaQueue.poll();
            if (expectedSchema.getSchemaType() == SchemaType.INT) {
                // Four bytes, high byte first; 258 becomes 00 00 01 02.
                stream.writeInt(value);
                return this;
            } else throw new IOException("Cannot write data to message. Schema expected " + expectedSchema.getSchemaType() + " but INT given.");
        } else throw new IOException("Cannot write data to message - unexpected value (end of schema).");
    }

    public WriteStream writeShort(short value) throws IOException {
        if (!schemaQueue.isEmpty()) {
            Schema expectedSchema = schemaQueue.poll();
            if (expectedSchema.getSchemaType() == SchemaType.SHORT) {
                // Two bytes, high byte first.
                stream.writeShort(value);
                return this;
            } else throw new IOException("Cannot write data to message. Schema expected " + expectedSchema.getSchemaType() + " but SHORT given.");
        } else throw new IOException("Cannot write data to message - unexpected value (end of schema).");
    }

    public WriteStream writeLong(long value) throws IOException {
        if (!schemaQueue.isEmpty()) {
            Schema expectedSchema = schemaQueue.poll();
            if (expectedSchema.getSchemaType() == SchemaType.LONG) {
                // Eight bytes, high byte first.
                stream.writeLong(value);
                return this;
            } else throw new IOException("Cannot write data to message. Schema expected " + expectedSchema.getSchemaType() + " but LONG given.");
        } else throw new IOException("Cannot write data to message - unexpected value (end of schema).");
    }

    public WriteStream writeFloat(float value) throws IOException {
        if (!schemaQueue.isEmpty()) {
            Schema expectedSchema = schemaQueue.poll();
            if (expectedSchema.getSchemaType() == SchemaType.FLOAT) {
                // Written as the four bytes of its IEEE 754 bit pattern.
                stream.writeFloat(value);
                return this;
            } else throw new IOException("Cannot write data to message. Schema expected " + expectedSchema.getSchemaType() + " but FLOAT given.");
        } else throw new IOException("Cannot write data to message - unexpected value (end of schema).");
    }

    public WriteStream writeDouble(double value) throws IOException {
        if (!schemaQueue.isEmpty()) {
            Schema expectedSchema = schemaQueue.poll();
            if (expectedSchema.getSchemaType() == SchemaType.DOUBLE) {
                // Written as the eight bytes of its IEEE 754 bit pattern.
                stream.writeDouble(value);
                return this;
            } else throw new IOException("Cannot write data to message. Schema expected " + expectedSchema.getSchemaType() + " but DOUBLE given.");
        } else throw new IOException("Cannot write data to message - unexpected value (end of schema).");
    }

    public WriteStream writeChar(char value) throws IOException {
        if (!schemaQueue.isEmpty()) {
            Schema expectedSchema = schemaQueue.poll();
            if (expectedSchema.getSchemaType() == SchemaType.CHAR) {
                // A char takes two bytes, high byte first; it is not UTF-8 encoded.
                stream.writeChar(value);
                return this;
            } else throw new IOException("Cannot write data to message. Schema expected " + expectedSchema.getSchemaType() + " but CHAR given.");
        } else throw new IOException("Cannot write data to message - unexpected value (end of schema).");
    }

    public WriteStream writeBoolean(boolean value) throws IOException {
        if (!schemaQueue.isEmpty()) {
            Schema expectedSchema = schemaQueue.poll();
            if (expectedSchema.getSchemaType() == SchemaType.BOOLEAN) {
                // One byte: 1 for true, 0 for false.
                stream.writeBoolean(value);
                return this;
            } else throw new IOException("Cannot write data to message. Schema expected " + expectedSchema.getSchemaType() + " but BOOLEAN given.");
        } else throw new IOException("Cannot write data to message - unexpected value (end of schema).");
    }

    public WriteStream writeByte(byte value) throws IOException {
        if (!schemaQueue.isEmpty()) {
            Schema expectedSchema = schemaQueue.poll();
            if (expectedSchema.getSchemaType() == SchemaType.BYTE) {
                // A single byte.
                stream.writeByte(value);
                return this;
            } else throw new IOException("Cannot write data to message. Schema expected " + expectedSchema.getSchemaType() + " but BYTE given.");
        } else throw new IOException("Cannot write data to message - unexpected value (end of schema).");
    }

    public WriteStream writeUTF8(String value) throws IOException {
        if (!schemaQueue.isEmpty()) {
            Schema expectedSchema = schemaQueue.poll();
            if (expectedSchema.getSchemaType() == SchemaType.UTF8) {
                // writeUTF writes a two-byte length followed by modified UTF-8, so the encoded
                // string must fit in 65535 bytes or DataOutputStream throws
                // UTFDataFormatException.
                stream.writeUTF(value);
                return this;
            } else throw new IOException("Cannot write data to message. Schema expected " + expectedSchema.getSchemaType() + " but UTF8 given.");
        } else throw new IOException("Cannot write data to message - unexpected value (end of schema).");
    }

    /**
     * writeObject polls no entry itself. Each attribute goes through its matching typed method, in
     * the order getAttributes returns them, so the queue must list the attributes' types in that
     * order. For example, attributes INT then UTF8 need INT then UTF8 at the head of the queue.
     */
    public WriteStream writeObject(ObjectContainer objectContainer) throws IOException {
        for (Container c : objectContainer.getAttributes()) {
            switch (c.getType()) {
                case SHORT:
                    ShortContainer shortCastedContainer = (ShortContainer) c;
                    writeShort(shortCastedContainer.getValue());
                    break;
                case INT:{
                    IntContainer intCastedContainer = (IntContainer) c;
                    writeInt(intCastedContainer.getValue());
                    break;
                }
                case LONG:{
                    LongContainer longCastedContainer = (LongContainer) c;
                    writeLong(longCastedContainer.getValue());
                    break;
                }
                case FLOAT:{
                    FloatContainer floatCastedContainer = (FloatContainer) c;
                    writeFloat(floatCastedContainer.getValue());
                    break;
                }
                case DOUBLE:{
                    DoubleContainer doubleCastedContainer = (DoubleContainer) c;
                    writeDouble(doubleCastedContainer.getValue());
                    break;
                }
                case CHAR:{
                    CharContainer charCastedContainer = (CharContainer) c;
                    writeChar(charCastedContainer.getValue());
                    break;
                }
                case BOOLEAN:{
                    BooleanContainer booleanCastedContainer = (BooleanContainer) c;
                    writeBoolean(booleanCastedContainer.getValue());
                    break;
                }
                case BYTE:{
                    ByteContainer castedContainer = (ByteContainer) c;
                    writeByte(castedContainer.getValue());
                    break;
                }
                case UTF8:{
                    UTF8Container utf8CastedContainer = (UTF8Container) c;
                    writeUTF8(utf8CastedContainer.getValue());
                    break;
                }
                // A nested object recurses, so all of its attributes' entries are used before the
                // next attribute of this object.
                case OBJECT:{
                    ObjectContainer objectCastedContainer = (ObjectContainer) c;
                    writeObject(objectCastedContainer);
                    break;
                }
                // An array attribute uses its INT size and BYTE element-type entries ahead of its
                // own elements.
                case ARRAY:{
                    ArrayContainer arrayCastedContainer = (ArrayContainer) c;
                    writeArray(arrayCastedContainer);
                    break;
                }
            }
        }
        return this;
    }

    /**
     * Writes an array of elements defined by a container to the message.
     * @param container The container containing information about the array.
     * @return The modified stream.
     * @throws IOException Thrown in case of an exception.
     */
    public WriteStream writeArray(ArrayContainer container) throws IOException {
        // The size and element-type header go through writeInt and writeByte, so each uses up a
        // schema entry. At this point the queue must expect INT and then BYTE, or the call throws
        // before any element is written. An array holding fewer elements than its declared size
        // is refused before the header, since the reader expects exactly that many.
        if (container.getElements().size() < container.getArraySchema().getSize()) {
            throw new IOException("Array is not full - cannot write fewer elements than its size.");
        }
        // An array of three INTs therefore uses INT, BYTE, then INT three times from the queue.
        writeInt(container.getArraySchema().getSize()); //Write size of array
        // The element type is sent as the SchemaType's byte value. writeByte checks it against a
        // BYTE schema entry like any other byte.
        writeByte(container.getArraySchema().getElementSchema().getSchemaType().getValue()); //Write type of elements
        // Counts the elements written so far. It is only compared against the declared size, never
        // returned.
        int totalItems = 0;
        for (Container c : container.getElements()) {
            // The count is checked before each element, so a list longer than the declared size
            // fails on the first extra element. The elements before it are already in the buffer.
            if (totalItems >= container.getArraySchema().getSize()) {
                throw new IOException("Array is full - cannot write more data.");
            }
            // Each element's type must equal the element schema's type exactly. A mismatch throws
            // after the earlier elements are already in the buffer.
            if (c.getType() == container.getArraySchema().getElementSchema().getSchemaType()) {
                switch (c.getType()) {
                    case SHORT:
                        ShortContainer shortCastedContainer = (ShortContainer) c;
                        writeShort(shortCastedContainer.getValue());
                        totalItems++;
                        break;
                    case INT:{
                        IntContainer intCastedContainer = (IntContainer) c;
                        writeInt(intCastedContainer.getValue());
                        totalItems++;
                        break;
                    }
                    case LONG:{
                        LongContainer longCastedContainer = (LongContainer) c;
                        writeLong(longCastedContainer.getValue());
                        totalItems++;
                        break;
                    }
                    case FLOAT:{
                        FloatContainer floatCastedContainer = (FloatContainer) c;
                        writeFloat(floatCastedContainer.getValue());
                        totalItems++;
                        break;
                    }
                    case DOUBLE:{
                        DoubleContainer doubleCastedContainer = (DoubleContainer) c;
                        writeDouble(doubleCastedContainer.getValue());
                        totalItems++;
                        break;
                    }
                    case CHAR:{
                        CharContainer charCastedContainer = (CharContainer) c;
                        writeChar(charCastedContainer.getValue());
                        totalItems++;
                        break;
                    }
                    case BOOLEAN:{
                        BooleanContainer booleanCastedContainer = (BooleanContainer) c;
                        writeBoolean(booleanCastedContainer.getValue());
                        totalItems++;
                        break;
                    }
                    case BYTE:{
                        ByteContainer castedContainer = (ByteContainer) c;
                        writeByte(castedContainer.getValue());
                        totalItems++;
                        break;
                    }
                    case UTF8:{
                        UTF8Container utf8CastedContainer = (UTF8Container) c;
                        writeUTF8(utf8CastedContainer.getValue());
                        totalItems++;
                        break;
                    }
                    case OBJECT:{
                        ObjectContainer objectCastedContainer = (ObjectContainer) c;
                        writeObject(objectCastedContainer);
                        totalItems++;
                        break;
                    }
                    // A nested array writes its own size and type header, so it needs its own INT
                    // and BYTE entries queued before its elements.
                    case ARRAY:{
                        ArrayContainer arrayCastedContainer = (ArrayContainer) c;
                        writeArray(arrayCastedContainer);
                        totalItems++;
                        break;
                    }
                }
            } else {
                throw new IOException("Cannot write data to message. Array expected " + container.getArraySchema().getElementSchema().getSchemaType() + " but element was of type " + c.getType());
            }
        }
        return this;
    }

    /**
     * Closes the write stream.
     * @return The modified stream.
     * @throws IOException Thrown in case of an exception.
     */
    public WriteStream close() throws IOException {
        // The flag is set before the streams are closed, so it stays true even if closing throws.
        this.closed = true;
        // Closing the DataOutputStream flushes it and also closes the ByteArrayOutputStream
        // beneath it.
        stream.close();
        // Closing a ByteArrayOutputStream has no effect on its contents, so getBytes can still
        // copy them afterwards.
        byteArrayOutputStream.close();
        return this;
    }

}

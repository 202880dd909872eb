/*
 * Decodes a byte array into typed values, checking each read against the queue of expected schemas
 * inherited from Stream. Every primitive reader removes the head of schemaQueue and throws an
 * IOException if the queue is empty or the head's type differs. Otherwise it takes the value from
 * a DataInputStream over the bytes. readObject and readArray walk an ObjectSchema or ArraySchema,
 * call those readers, recurse into nested objects and arrays, and wrap the results in containers.
 * The typed array readers read a count and a type byte, bound the count by the bytes left, then
 * read each element, so callers must read in exactly the order the queue lists.
 */
package com.solrelio.bytesurge.stream;

import com.solrelio.bytesurge.container.ArrayContainer;
import com.solrelio.bytesurge.container.BooleanContainer;
import com.solrelio.bytesurge.container.ByteContainer;
import com.solrelio.bytesurge.container.CharContainer;
import com.solrelio.bytesurge.container.DoubleContainer;
import com.solrelio.bytesurge.container.FloatContainer;
import com.solrelio.bytesurge.container.IntContainer;
import com.solrelio.bytesurge.container.LongContainer;
import com.solrelio.bytesurge.container.ObjectContainer;
import com.solrelio.bytesurge.container.ShortContainer;
import com.solrelio.bytesurge.container.UTF8Container;
import com.solrelio.bytesurge.schema.ArraySchema;
import com.solrelio.bytesurge.schema.ObjectSchema;
import com.solrelio.bytesurge.schema.Schema;
import com.solrelio.bytesurge.schema.SchemaType;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Each read below consumes one entry from the inherited schemaQueue and advances one shared byte
 * cursor, so an instance serves a single forward pass over one message.
 */
public class StreamReader extends Stream {

    /**
     * Holds the message as given; no method in this class reads it directly, since all decoding
     * goes through the streams below.
     */
    protected byte[] bytes;

    /**
     * Kept as its own field so checkArrayLength can ask available() how many unread bytes remain;
     * the DataInputStream reads through this same cursor.
     */
    protected ByteArrayInputStream byteArrayInputStream;

    /**
     * Wraps byteArrayInputStream so primitives are decoded big-endian with DataInput's fixed
     * widths.
     */
    protected DataInputStream stream;

    /**
     * ByteArrayInputStream reads the given array in place rather than a copy, so changing bytes
     * before reading finishes changes what is decoded. Reading starts at index 0.
     */
    public StreamReader(Schema schema, byte[] bytes) {
        super(schema);
        this.bytes = bytes;
        this.byteArrayInputStream = new ByteArrayInputStream(bytes);
        this.stream = new DataInputStream(byteArrayInputStream);
    }

    /**
     * The queue entry is polled before the type check, so it is used up even when the check fails;
     * every primitive reader below follows this pattern. Four bytes are read, and if fewer remain
     * DataInputStream throws EOFException.
     */
    public int readInt() throws IOException {
        if (!schemaQueue.isEmpty()) {
            final Schema expectedSchema = schemaQueue.poll();
            if (expectedSchema.getSchemaType() == SchemaType.INT) {
                return stream.readInt();
            }
            else {
                throw new IOException("Cannot read incoming message. Schema expected " +
                        expectedSchema.getSchemaType() + " but attempted to read INT.");
            }
        }
        else {
            // An empty queue means every expected value has already been read, so any further read
            // is rejected before touching the bytes.
            throw new IOException("Cannot read data from message - unexpected value (end of schema).");
        }
    }

    public short readShort() throws IOException {
        if (!schemaQueue.isEmpty()) {
            final Schema expectedSchema = schemaQueue.poll();
            if (expectedSchema.getSchemaType() == SchemaType.SHORT) {
                // Consumes two bytes as a signed big-endian short.
                return stream.readShort();
            }
            else {
                throw new IOException("Cannot read incoming message. Schema expected " +
                        expectedSchema.getSchemaType() + " but attempted to read SHORT.");
            }
        }
        else {
            throw new IOException("Cannot read data from message - unexpected value (end of schema).");
        }
    }

    public long readLong() throws IOException {
        if (!schemaQueue.isEmpty()) {
            final Schema expectedSchema = schemaQueue.poll();
            if (expectedSchema.getSchemaType() == SchemaType.LONG) {
                // Consumes eight bytes.
                return stream.readLong();
            }
            else {
                throw new IOException("Cannot read incoming message. Schema expected " +
                        expectedSchema.getSchemaType() + " but attempted to read LONG.");
            }
        }
        else {
            throw new IOException("Cannot read data from message - unexpected value (end of schema).");
        }
    }

    public float readFloat() throws IOException {
        if (!schemaQueue.isEmpty()) {
            final Schema expectedSchema = schemaQueue.poll();
            if (expectedSchema.getSchemaType() == SchemaType.FLOAT) {
                // Consumes four bytes as IEEE 754 float bits.
                return stream.readFloat();
            }
            else {
                throw new IOException("Cannot read incoming message. Schema expected " +
                        expectedSchema.getSchemaType() + " but attempted to read FLOAT.");
            }
        }
        else {
            throw new IOException("Cannot read data from message - unexpected value (end of schema).");
        }
    }

    public double readDouble() throws IOException {
        if (!schemaQueue.isEmpty()) {
            final Schema expectedSchema = schemaQueue.poll();
            if (expectedSchema.getSchemaType() == SchemaType.DOUBLE) {
                // Consumes eight bytes as IEEE 754 double bits.
                return stream.readDouble();
            }
            else {
                throw new IOException("Cannot read incoming message. Schema expected " +
                        expectedSchema.getSchemaType() + " but attempted to read DOUBLE.");
            }
        }
        else {
            throw new IOException("Cannot read data from message - unexpected value (end of schema).");
        }
    }

    public char readChar() throws IOException {
        if (!schemaQueue.isEmpty()) {
            final Schema expectedSchema = schemaQueue.poll();
            if (expectedSchema.getSchemaType() == SchemaType.CHAR) {
                // Consumes two bytes as one UTF-16 code unit.
                return stream.readChar();
            }
            else {
                throw new IOException("Cannot read incoming message. Schema expected " +
                        expectedSchema.getSchemaType() + " but attempted to read CHAR.");
            }
        }
        else {
            throw new IOException("Cannot read data from message - unexpected value (end of schema).");
        }
    }

    public boolean readBoolean() throws IOException {
        if (!schemaQueue.isEmpty()) {
            final Schema expectedSchema = schemaQueue.poll();
            if (expectedSchema.getSchemaType() == SchemaType.BOOLEAN) {
                // Consumes one byte; any nonzero value yields true.
                return stream.readBoolean();
            }
            else {
                throw new IOException("Cannot read incoming message. Schema expected " +
                        expectedSchema.getSchemaType() + " but attempted to read BOOLEAN.");
            }
        }
        else {
            throw new IOException("Cannot read data from message - unexpected value (end of schema).");
        }
    }

    public byte readByte() throws IOException {
        if (!schemaQueue.isEmpty()) {
            final Schema expectedSchema = schemaQueue.poll();
            if (expectedSchema.getSchemaType() == SchemaType.BYTE) {
                // Consumes one signed byte.
                return stream.readByte();
            }
            else {
                throw new IOException("Cannot read incoming message. Schema expected " +
                        expectedSchema.getSchemaType() + " but attempted to read BYTE.");
            }
        }
        else {
            throw new IOException("Cannot read data from message - unexpected value (end of schema).");
        }
    }

    public String readUTF8() throws IOException {
        if (!schemaQueue.isEmpty()) {
            final Schema expectedSchema = schemaQueue.poll();
            if (expectedSchema.getSchemaType() == SchemaType.UTF8) {
                // readUTF reads an unsigned two-byte length and then that many bytes of modified
                // UTF-8, so "hi" takes 4 bytes in all.
                return stream.readUTF();
            }
            else {
                throw new IOException("Cannot read incoming message. Schema expected " +
                        expectedSchema.getSchemaType() + " but attempted to read UTF8.");
            }
        }
        else {
            throw new IOException("Cannot read data from message - unexpected value (end of schema).");
        }
    }

    /**
     * Fields are read in the iteration order of getInnerSchemas, which must match both the byte
     * layout and the order of schemaQueue entries, or a type check in a reader fails.
     */
    public ObjectContainer readObject(ObjectSchema objectSchema) throws IOException {

        final ObjectContainer container = new ObjectContainer(objectSchema);

        for (Map.Entry<String, Schema> entry : objectSchema.getInnerSchemas().entrySet()) {

            final String name = entry.getKey();
            final Schema s = entry.getValue();

            // The reader is chosen from the field's schema, but each reader checks the queue head
            // on its own, so the two must agree. Types not listed add no attribute and read no
            // bytes.
            switch (s.getSchemaType()) {

                case SHORT:
                    container.putAttribute(name, new ShortContainer(readShort()));
                    break;

                case INT:
                    container.putAttribute(name, new IntContainer(readInt()));
                    break;

                case LONG:
                    container.putAttribute(name, new LongContainer(readLong()));
                    break;

                case FLOAT:
                    container.putAttribute(name, new FloatContainer(readFloat()));
                    break;

                case DOUBLE:
                    container.putAttribute(name, new DoubleContainer(readDouble()));
                    break;

                case CHAR:
                    container.putAttribute(name, new CharContainer(readChar()));
                    break;

                case BOOLEAN:
                    container.putAttribute(name, new BooleanContainer(readBoolean()));
                    break;

                case BYTE:
                    container.putAttribute(name, new ByteContainer(readByte()));
                    break;

                case UTF8:
                    container.putAttribute(name, new UTF8Container(readUTF8()));
                    break;

                // A nested object is read in place by recursion, so its fields' bytes and queue
                // entries sit between this field and the next.
                case OBJECT:
                    final ObjectSchema innerObjectSchema = (ObjectSchema) s;
                    ObjectContainer innerObjectContainer = readObject(innerObjectSchema);
                    container.putAttribute(name, innerObjectContainer);
                    break;

                case ARRAY:
                    // Arrays carry their own header, read by readArray before the elements.
                    final ArraySchema innerArraySchema = (ArraySchema) s;
                    ArrayContainer arrayContainer = readArray(innerArraySchema);
                    container.putAttribute(name, arrayContainer);
                    break;
            }

        }

        return container;
    }

    /**
     * The header is an INT count followed by a BYTE type code, and each of the two polls its own
     * queue entry. So the queue must list INT and BYTE before the element entries.
     */
    public ArrayContainer readArray(ArraySchema arraySchema) throws IOException {
        // The element count is consumed here; the schema's size drives the loop below.
        readInt();
        // Read as a primitive, so it too must match a BYTE entry at the head of the queue.
        final byte arrayType = readByte();
        // Compares the header's type code with the element schema's code; on a mismatch nothing
        // further is read.
        if (arrayType == arraySchema.getElementSchema().getSchemaType().getValue()) {

            ArrayContainer container = new ArrayContainer(arraySchema);

            // The element count comes from the schema, not the header. For example, a schema size
            // of 3 reads three elements even if the header said 5, leaving the rest unread.
            for (int i = 0; i < arraySchema.getSize(); i++) {

                // All elements share one element schema, so the same branch runs on every pass.
                switch (arraySchema.getElementSchema().getSchemaType()) {
                    case SHORT:
                        ShortContainer shortContainer = new ShortContainer(readShort());
                        container.addElement(shortContainer);
                        break;
                    case INT:
                        IntContainer intContainer = new IntContainer(readInt());
                        container.addElement(intContainer);
                        break;
                    case LONG:
                        LongContainer longContainer = new LongContainer(readLong());
                        container.addElement(longContainer);
                        break;
                    case FLOAT:
                        FloatContainer floatContainer = new FloatContainer(readFloat());
                        container.addElement(floatContainer);
                        break;
                    case DOUBLE:
                        DoubleContainer doubleContainer = new DoubleContainer(readDouble());
                        container.addElement(doubleContainer);
                        break;
                    case CHAR:
                        CharContainer charContainer = new CharContainer(readChar());
                        container.addElement(charContainer);
                        break;
                    case BOOLEAN:
                        BooleanContainer booleanContainer = new BooleanContainer(readBoolean());
                        container.addElement(booleanContainer);
                        break;
                    case BYTE:
                        ByteContainer byteContainer = new ByteContainer(readByte());
                        container.addElement(byteContainer);
                        break;
                    case UTF8:
                        UTF8Container utf8Container = new UTF8Container(readUTF8());
                        container.addElement(utf8Container);
                        break;
                    // Each OBJECT element is a full object read, consuming all of that object's
                    // fields before the next element starts.
                    case OBJECT:
                        ObjectSchema objectSchema = (ObjectSchema) arraySchema.getElementSchema();
                        ObjectContainer objectContainer = readObject(objectSchema);
                        container.addElement(objectContainer);
                        break;
                    // Nested arrays repeat the header-then-elements layout for each element.
                    case ARRAY:
                        final ArraySchema innerArraySchema = (ArraySchema) arraySchema.getElementSchema();
                        ArrayContainer innerArrayContainer = readArray(innerArraySchema);
                        container.addElement(innerArrayContainer);
                        break;
                }

            }

            return container;

        }
        else {
            // SchemaType.fromByte turns the received code back into a type for the message.
            throw new IOException("Cannot read data from message - expected " + arraySchema.getElementSchema().getSchemaType() + " array type but got " + SchemaType.fromByte(arrayType));
        }
    }

    /**
     * Header layout matches readArray, but the count read from the message sets the length here.
     * Both header reads poll the schema queue, and so does each element.
     */
    public short[] readShortArray() throws IOException {
        final int numOfElements = readInt();
        final byte arrayType = readByte();
        if (arrayType == SchemaType.SHORT.getValue()) {
            // Checked before allocating, so a count larger than the remaining bytes can fit is
            // rejected up front. For example, 5 shorts need 10 bytes.
            checkArrayLength(numOfElements, Short.BYTES);
            short[] values = new short[numOfElements];
            for (int i = 0; i < numOfElements; i++) {
                values[i] = readShort();
            }
            return values;
        }
        else {
            // This message prints the raw numeric codes rather than type names.
            throw new IOException("Cannot read data from message - expected " + SchemaType.SHORT.getValue() + " array type but got " + arrayType);
        }
    }

    public int[] readIntArray() throws IOException {
        final int numOfElements = readInt();
        final byte arrayType = readByte();
        if (arrayType == SchemaType.INT.getValue()) {
            // Four bytes per element, so a count of 10 needs at least 40 remaining bytes.
            checkArrayLength(numOfElements, Integer.BYTES);
            int[] values = new int[numOfElements];
            for (int i = 0; i < numOfElements; i++) {
                values[i] = readInt();
            }
            return values;
        }
        else {
            throw new IOException("Cannot read data from message - expected " + SchemaType.INT.getValue() + " array type but got " + arrayType);
        }
    }

    public long[] readLongArray() throws IOException {
        final int numOfElements = readInt();
        final byte arrayType = readByte();
        if (arrayType == SchemaType.LONG.getValue()) {
            // Eight bytes per element.
            checkArrayLength(numOfElements, Long.BYTES);
            long[] values = new long[numOfElements];
            for (int i = 0; i < numOfElements; i++) {
                values[i] = readLong();
            }
            return values;
        }
        else {
            throw new IOException("Cannot read data from message - expected " + SchemaType.LONG.getValue() + " array type but got " + arrayType);
        }
    }

    public float[] readFloatArray() throws IOException {
        final int numOfElements = readInt();
        final byte arrayType = readByte();
        if (arrayType == SchemaType.FLOAT.getValue()) {
            // Four bytes per element.
            checkArrayLength(numOfElements, Float.BYTES);
            float[] values = new float[numOfElements];
            for (int i = 0; i < numOfElements; i++) {
                values[i] = readFloat();
            }
            return values;
        }
        else {
            throw new IOException("Cannot read data from message - expected " + SchemaType.FLOAT.getValue() + " array type but got " + arrayType);
        }
    }

    public double[] readDoubleArray() throws IOException {
        final int numOfElements = readInt();
        final byte arrayType = readByte();
        if (arrayType == SchemaType.DOUBLE.getValue()) {
            // Eight bytes per element.
            checkArrayLength(numOfElements, Double.BYTES);
            double[] values = new double[numOfElements];
            for (int i = 0; i < numOfElements; i++) {
                values[i] = readDouble();
            }
            return values;
        }
        else {
            throw new IOException("Cannot read data from message - expected " + SchemaType.DOUBLE.getValue() + " array type but got " + arrayType);
        }
    }

    public char[] readCharArray() throws IOException {
        final int numOfElements = readInt();
        final byte arrayType = readByte();
        if (arrayType == SchemaType.CHAR.getValue()) {
            // Two bytes per element.
            checkArrayLength(numOfElements, Character.BYTES);
            char[] values = new char[numOfElements];
            for (int i = 0; i < numOfElements; i++) {
                values[i] = readChar();
            }
            return values;
        }
        else {
            throw new IOException("Cannot read data from message - expected " + SchemaType.CHAR.getValue() + " array type but got " + arrayType);
        }
    }

    public boolean[] readBooleanArray() throws IOException {
        final int numOfElements = readInt();
        final byte arrayType = readByte();
        if (arrayType == SchemaType.BOOLEAN.getValue()) {
            // One byte per boolean.
            checkArrayLength(numOfElements, 1);
            boolean[] values = new boolean[numOfElements];
            for (int i = 0; i < numOfElements; i++) {
                values[i] = readBoolean();
            }
            return values;
        }
        else {
            throw new IOException("Cannot read data from message - expected " + SchemaType.BOOLEAN.getValue() + " array type but got " + arrayType);
        }
    }

    public byte[] readByteArray() throws IOException {
        final int numOfElements = readInt();
        final byte arrayType = readByte();
        if (arrayType == SchemaType.BYTE.getValue()) {
            // One byte per element, so the count can be at most the number of unread bytes.
            checkArrayLength(numOfElements, Byte.BYTES);
            byte[] values = new byte[numOfElements];
            for (int i = 0; i < numOfElements; i++) {
                values[i] = readByte();
            }
            return values;
        }
        else {
            throw new IOException("Cannot read data from message - expected " + SchemaType.BYTE.getValue() + " array type but got " + arrayType);
        }
    }

    public String[] readUTF8Array() throws IOException {
        final int numOfElements = readInt();
        final byte arrayType = readByte();
        if (arrayType == SchemaType.UTF8.getValue()) {
            // Two is only the lower bound per string, the length prefix that even an empty string
            // carries. Longer strings can still run out of bytes and throw EOFException during the
            // loop.
            checkArrayLength(numOfElements, 2);
            String[] values = new String[numOfElements];
            for (int i = 0; i < numOfElements; i++) {
                // Each string polls its own UTF8 queue entry.
                values[i] = readUTF8();
            }
            return values;
        }
        else {
            throw new IOException("Cannot read data from message - expected " + SchemaType.UTF8.getValue() + " array type but got " + arrayType);
        }
    }

    /**
     * Gives an upper bound only, using each element's minimum width, and allows zero, which yields
     * an empty array. The multiply is done in long so large counts cannot wrap. For example,
     * 1,000,000,000 longs times 8 is 8,000,000,000, beyond int range, and still compares correctly
     * against available().
     */
    private void checkArrayLength(int numOfElements, int minElementSize) throws IOException {
        // available() on a ByteArrayInputStream is exactly the count of unread bytes, which are
        // those after the count and type byte just consumed.
        if (numOfElements < 0 || (long) numOfElements * minElementSize > byteArrayInputStream.available()) {
            throw new IOException("Cannot read data from message - invalid array length " + numOfElements + ".");
        }
    }

    /**
     * Closing the DataInputStream also closes the stream it wraps. Closing a ByteArrayInputStream
     * has no effect, so reads after close still return data.
     */
    public void close() throws IOException {
        stream.close();
        byteArrayInputStream.close();
    }
}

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
 * Serializes data (objects/primitives) into byte streams according to a schema.
 * Usage: StreamWriter.writeInt().writeUTF8(); ...
 * A StreamWriter must follow a complete schema in order to be able to write a full message.
 * Use the write...() functions and their variants and concatenate as many time as needed.
 */
public class StreamWriter extends Stream {

    /**
     * A byte array serving as the output for the stream.
     */
    protected final ByteArrayOutputStream byteArrayOutputStream;

    /**
     * The data output stream.
     */
    protected final DataOutputStream stream;

    /**
     * The flag that indicates whether the stream is closed.
     */
    protected boolean closed;

    /**
     * Creates a StreamWriter object.
     * @param schema The schema of the stream object.
     */
    public StreamWriter(Schema schema) {
        super(schema);
        byteArrayOutputStream = new ByteArrayOutputStream();
        // All writes go to an in-memory buffer. The message length is the sum of the encoded
        // sizes, for example an INT then a BOOLEAN gives 5 bytes.
        stream = new DataOutputStream(byteArrayOutputStream);
        closed = false;
    }

    /**
     * Returns the array of bytes for the stream.
     * @return The bytes of the stream.
     * @throws IOException Thrown if the stream is not closed.
     */
    public byte[] getBytes() throws IOException {
        // Bytes are only given out after close(), which flushes the data stream. Closing a
        // ByteArrayOutputStream has no effect, so toByteArray still returns the full content.
        if (closed) {
            return byteArrayOutputStream.toByteArray();
        }
        throw new IOException("Cannot get bytes from unclosed message stream.");
    }

    /**
     * Writes an integer to the stream.
     * @param value The int value to be appended.
     * @return The stream object instance.
     * @throws IOException Thrown if the schema does not expect an int here or has been exhausted.
     */
    public StreamWriter writeInt(int value) throws IOException {
        // Each write polls exactly one schema entry, even when the type does not match, so a
        // mismatched call throws and the expected entry is lost. Calls must follow the schema
        // order exactly, and an empty queue means the whole message has already been written.
        if (!schemaQueue.isEmpty()) {
            Schema expectedSchema = schemaQueue.poll();
            if (expectedSchema.getSchemaType() == SchemaType.INT) {
                // DataOutputStream writes big-endian, so 258 becomes the four bytes 00 00 01 02.
                stream.writeInt(value);
                return this;
            }
            throw new IOException("Cannot write data to message. Schema expected " + expectedSchema.getSchemaType() + " but INT given.");
        }
        throw new IOException("Cannot write data to message - unexpected value (end of schema).");
    }

    /**
     * Writes a short integer to the stream.
     * @param value The short value to be written.
     * @return The stream object instance.
     * @throws IOException Thrown if the schema does not expect a short here or has been exhausted.
     */
    public StreamWriter writeShort(short value) throws IOException {
        if (!schemaQueue.isEmpty()) {
            Schema expectedSchema = schemaQueue.poll();
            if (expectedSchema.getSchemaType() == SchemaType.SHORT) {
                // Written as two bytes, big-endian.
                stream.writeShort(value);
                return this;
            }
            throw new IOException("Cannot write data to message. Schema expected " + expectedSchema.getSchemaType() + " but SHORT given.");
        }
        throw new IOException("Cannot write data to message - unexpected value (end of schema).");
    }

    /**
     * Writes a long integer to the stream.
     * @param value The long value to be written.
     * @return The stream object instance.
     * @throws IOException Thrown if the schema does not expect a long here or has been exhausted.
     */
    public StreamWriter writeLong(long value) throws IOException {
        if (!schemaQueue.isEmpty()) {
            Schema expectedSchema = schemaQueue.poll();
            if (expectedSchema.getSchemaType() == SchemaType.LONG) {
                // Written as eight bytes, big-endian.
                stream.writeLong(value);
                return this;
            }
            throw new IOException("Cannot write data to message. Schema expected " + expectedSchema.getSchemaType() + " but LONG given.");
        }
        throw new IOException("Cannot write data to message - unexpected value (end of schema).");
    }

    /**
     * Writes a float number to the stream.
     * @param value The float value to be written.
     * @return The stream object instance.
     * @throws IOException Thrown if the schema does not expect a float here or has been exhausted.
     */
    public StreamWriter writeFloat(float value) throws IOException {
        if (!schemaQueue.isEmpty()) {
            Schema expectedSchema = schemaQueue.poll();
            if (expectedSchema.getSchemaType() == SchemaType.FLOAT) {
                // Written as the four-byte IEEE 754 bit pattern, big-endian.
                stream.writeFloat(value);
                return this;
            }
            throw new IOException("Cannot write data to message. Schema expected " + expectedSchema.getSchemaType() + " but FLOAT given.");
        }
        throw new IOException("Cannot write data to message - unexpected value (end of schema).");
    }

    /**
     * Writes a double number to the stream.
     * @param value The double value to be written.
     * @return The stream object instance.
     * @throws IOException Thrown if the schema does not expect a double here or has been exhausted.
     */
    public StreamWriter writeDouble(double value) throws IOException {
        if (!schemaQueue.isEmpty()) {
            Schema expectedSchema = schemaQueue.poll();
            if (expectedSchema.getSchemaType() == SchemaType.DOUBLE) {
                // Written as the eight-byte IEEE 754 bit pattern, big-endian.
                stream.writeDouble(value);
                return this;
            }
            throw new IOException("Cannot write data to message. Schema expected " + expectedSchema.getSchemaType() + " but DOUBLE given.");
        }
        throw new IOException("Cannot write data to message - unexpected value (end of schema).");
    }

    /**
     * Writes a char to the stream.
     * @param value The char value to be written.
     * @return The stream object instance.
     * @throws IOException Thrown if the schema does not expect a char here or has been exhausted.
     */
    public StreamWriter writeChar(char value) throws IOException {
        if (!schemaQueue.isEmpty()) {
            Schema expectedSchema = schemaQueue.poll();
            if (expectedSchema.getSchemaType() == SchemaType.CHAR) {
                // Written as two bytes holding the UTF-16 code unit, not as UTF-8.
                stream.writeChar(value);
                return this;
            }
            throw new IOException("Cannot write data to message. Schema expected " + expectedSchema.getSchemaType() + " but CHAR given.");
        }
        throw new IOException("Cannot write data to message - unexpected value (end of schema).");
    }

    /**
     * Writes a boolean to the stream.
     * @param value The boolean value to be written.
     * @return The stream object instance.
     * @throws IOException Thrown if the schema does not expect a boolean here or has been exhausted.
     */
    public StreamWriter writeBoolean(boolean value) throws IOException {
        if (!schemaQueue.isEmpty()) {
            Schema expectedSchema = schemaQueue.poll();
            if (expectedSchema.getSchemaType() == SchemaType.BOOLEAN) {
                // One byte: 1 for true, 0 for false.
                stream.writeBoolean(value);
                return this;
            }
            throw new IOException("Cannot write data to message. Schema expected " + expectedSchema.getSchemaType() + " but BOOLEAN given.");
        }
        throw new IOException("Cannot write data to message - unexpected value (end of schema).");
    }

    /**
     * Writes a byte to the stream.
     * @param value The byte value to be written.
     * @return The stream object instance.
     * @throws IOException Thrown if the schema does not expect a byte here or has been exhausted.
     */
    public StreamWriter writeByte(byte value) throws IOException {
        if (!schemaQueue.isEmpty()) {
            Schema expectedSchema = schemaQueue.poll();
            if (expectedSchema.getSchemaType() == SchemaType.BYTE) {
                stream.writeByte(value);
                return this;
            }
            throw new IOException("Cannot write data to message. Schema expected " + expectedSchema.getSchemaType() + " but BYTE given.");
        }
        throw new IOException("Cannot write data to message - unexpected value (end of schema).");
    }

    /**
     * Writes a UTF8 string to the stream.
     * @param value The UTF8 string to be written.
     * @return The stream object instance.
     * @throws IOException Thrown if the schema does not expect a UTF8 string here or has been exhausted.
     */
    public StreamWriter writeUTF8(String value) throws IOException {
        if (!schemaQueue.isEmpty()) {
            Schema expectedSchema = schemaQueue.poll();
            if (expectedSchema.getSchemaType() == SchemaType.UTF8) {
                // writeUTF prefixes a two-byte length and uses modified UTF-8, so a string
                // encoding to more than 65535 bytes throws UTFDataFormatException. A null value
                // throws NullPointerException.
                stream.writeUTF(value);
                return this;
            }
            throw new IOException("Cannot write data to message. Schema expected " + expectedSchema.getSchemaType() + " but UTF8 given.");
        }
        throw new IOException("Cannot write data to message - unexpected value (end of schema).");
    }

    /**
     * Writes an object to the stream.
     * @param objectContainer The object container to be written.
     * @return The stream instance for Object chaining.
     * @throws IOException Thrown if the object cannot be written because the schema sequence has been exhausted.
     */
    public StreamWriter writeObject(ObjectContainer objectContainer) throws IOException {
        // Attributes are written in list order and each one polls the next schema entry, so their
        // order must match the schema's. An OBJECT attribute consumes no entry of its own; only
        // its leaf values and any array headers do.
        for (Container c : objectContainer.getAttributes()) {
            switch (c.getType()) {
                case SHORT:
                    ShortContainer shortCastedContainer = (ShortContainer) c;
                    writeShort(shortCastedContainer.getValue());
                    break;
                case INT:
                    IntContainer intCastedContainer = (IntContainer) c;
                    writeInt(intCastedContainer.getValue());
                    break;
                case LONG:
                    LongContainer longCastedContainer = (LongContainer) c;
                    writeLong(longCastedContainer.getValue());
                    break;
                case FLOAT:
                    FloatContainer floatCastedContainer = (FloatContainer) c;
                    writeFloat(floatCastedContainer.getValue());
                    break;
                case DOUBLE:
                    DoubleContainer doubleCastedContainer = (DoubleContainer) c;
                    writeDouble(doubleCastedContainer.getValue());
                    break;
                case CHAR:
                    CharContainer charCastedContainer = (CharContainer) c;
                    writeChar(charCastedContainer.getValue());
                    break;
                case BOOLEAN:
                    BooleanContainer booleanCastedContainer = (BooleanContainer) c;
                    writeBoolean(booleanCastedContainer.getValue());
                    break;
                case BYTE:
                    ByteContainer castedContainer = (ByteContainer) c;
                    writeByte(castedContainer.getValue());
                    break;
                case UTF8:
                    UTF8Container utf8CastedContainer = (UTF8Container) c;
                    writeUTF8(utf8CastedContainer.getValue());
                    break;
                case OBJECT:
                    ObjectContainer objectCastedContainer = (ObjectContainer) c;
                    writeObject(objectCastedContainer);
                    break;
                case ARRAY:
                    ArrayContainer arrayCastedContainer = (ArrayContainer) c;
                    writeArray(arrayCastedContainer);
                    break;
            }
        }
        return this;
    }

    /**
     * Writes an array container to the stream.
     * @param container The array container to write.
     * @return The instance of this writer.
     * @throws IOException Thrown if the size of the array is too big or the array has incorrect data.
     */
    public StreamWriter writeArray(ArrayContainer container) throws IOException {
        // The array header goes through writeInt and writeByte, so it consumes two schema entries
        // before any element: an INT for the declared size, then a BYTE for the element type. The
        // schema must list them in that order. An array holding fewer elements than its declared
        // size is refused before the header, since the reader expects exactly that many.
        if (container.getElements().size() < container.getArraySchema().getSize()) {
            throw new IOException("Array is not full - cannot write fewer elements than its size.");
        }
        writeInt(container.getArraySchema().getSize());
        writeByte(container.getArraySchema().getElementSchema().getSchemaType().getValue());
        int totalItems = 0;
        for (Container c : container.getElements()) {
            // The check runs before each element, so a size of 3 accepts three elements and throws
            // on the fourth, after the header and the first three are already in the buffer.
            if (totalItems >= container.getArraySchema().getSize()) {
                throw new IOException("Array is full - cannot write more data.");
            }
            // Every element must match the declared element type exactly. Nested objects and
            // arrays recurse and consume their own schema entries.
            if (c.getType() == container.getArraySchema().getElementSchema().getSchemaType()) {
                switch (c.getType()) {
                    case SHORT:
                        ShortContainer shortCastedContainer = (ShortContainer) c;
                        writeShort(shortCastedContainer.getValue());
                        totalItems++;
                        break;
                    case INT:
                        IntContainer intCastedContainer = (IntContainer) c;
                        writeInt(intCastedContainer.getValue());
                        totalItems++;
                        break;
                    case LONG:
                        LongContainer longCastedContainer = (LongContainer) c;
                        writeLong(longCastedContainer.getValue());
                        totalItems++;
                        break;
                    case FLOAT:
                        FloatContainer floatCastedContainer = (FloatContainer) c;
                        writeFloat(floatCastedContainer.getValue());
                        totalItems++;
                        break;
                    case DOUBLE:
                        DoubleContainer doubleCastedContainer = (DoubleContainer) c;
                        writeDouble(doubleCastedContainer.getValue());
                        totalItems++;
                        break;
                    case CHAR:
                        CharContainer charCastedContainer = (CharContainer) c;
                        writeChar(charCastedContainer.getValue());
                        totalItems++;
                        break;
                    case BOOLEAN:
                        BooleanContainer booleanCastedContainer = (BooleanContainer) c;
                        writeBoolean(booleanCastedContainer.getValue());
                        totalItems++;
                        break;
                    case BYTE:
                        ByteContainer castedContainer = (ByteContainer) c;
                        writeByte(castedContainer.getValue());
                        totalItems++;
                        break;
                    case UTF8:
                        UTF8Container utf8CastedContainer = (UTF8Container) c;
                        writeUTF8(utf8CastedContainer.getValue());
                        totalItems++;
                        break;
                    case OBJECT:
                        ObjectContainer objectCastedContainer = (ObjectContainer) c;
                        writeObject(objectCastedContainer);
                        totalItems++;
                        break;
                    case ARRAY:
                        ArrayContainer arrayCastedContainer = (ArrayContainer) c;
                        writeArray(arrayCastedContainer);
                        totalItems++;
                        break;
                }
            }
            else {
                // Throwing here leaves the header and any earlier elements in the buffer, so this
                // writer cannot yield a clean message after the failure.
                throw new IOException("Cannot write data to message. Array expected " +
                        container.getArraySchema().getElementSchema().getSchemaType() + " but element was of type " + c.getType());
            }
        }
        return this;
    }

    /**
     * Closes the stream.
     * @return The current StreamWriter instance.
     * @throws IOException Thrown if an IO error occurs.
     */
    public StreamWriter close() throws IOException {
        // The flag is set before the streams are closed, so getBytes() works even if a close call
        // throws.
        closed = true;
        stream.close();
        byteArrayOutputStream.close();
        return this;
    }

}

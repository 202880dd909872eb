/*
 * Round-trip tests for StreamReader. Values are written with StreamWriter, then close, then
 * getBytes, and read back with a StreamReader built on the same schema and bytes. The
 * personSchema, person and assertPerson helpers are shared with GZipStreamTest and cover every
 * primitive type, a nested object and an INT array. Hand-built byte arrays check that a wrong
 * array type byte, or a count larger than the bytes left, is refused with an IOException.
 */
package com.solrelio.bytesurge.stream;

import com.solrelio.bytesurge.container.ArrayContainer;
import com.solrelio.bytesurge.container.ObjectContainer;
import com.solrelio.bytesurge.schema.ArraySchema;
import com.solrelio.bytesurge.schema.BooleanSchema;
import com.solrelio.bytesurge.schema.ByteSchema;
import com.solrelio.bytesurge.schema.CharacterSchema;
import com.solrelio.bytesurge.schema.DoubleSchema;
import com.solrelio.bytesurge.schema.FloatSchema;
import com.solrelio.bytesurge.schema.IntSchema;
import com.solrelio.bytesurge.schema.LongSchema;
import com.solrelio.bytesurge.schema.ObjectSchema;
import com.solrelio.bytesurge.schema.Schema;
import com.solrelio.bytesurge.schema.ShortSchema;
import com.solrelio.bytesurge.schema.UTF8Schema;
import org.junit.Test;

import java.io.IOException;
import java.util.LinkedHashMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class StreamReaderTest {

    /** A person with every primitive type, a nested address object and an INT array. */
    static ObjectSchema personSchema() {
        final LinkedHashMap<String, Schema> address = new LinkedHashMap<>();
        address.put("street", new UTF8Schema());
        address.put("number", new IntSchema());
        final LinkedHashMap<String, Schema> person = new LinkedHashMap<>();
        person.put("name", new UTF8Schema());
        person.put("age", new IntSchema());
        person.put("height", new DoubleSchema());
        person.put("initial", new CharacterSchema());
        person.put("alive", new BooleanSchema());
        person.put("flags", new ByteSchema());
        person.put("id", new LongSchema());
        person.put("weight", new FloatSchema());
        person.put("level", new ShortSchema());
        person.put("address", new ObjectSchema(address));
        person.put("scores", new ArraySchema(new IntSchema(), 3));
        return new ObjectSchema(person);
    }

    /** The person's attributes put in the reverse of the schema's order. */
    static ObjectContainer person(final ObjectSchema schema) {
        // The nested container is built on the address schema held inside the person schema, so it
        // matches the declared attribute.
        final ObjectSchema addressSchema = (ObjectSchema) schema.getInnerSchemas().get("address");
        // The values catch sign and width errors: (byte) 0x81 is -127, 1L << 40 is 1099511627776
        // and does not fit in an int, -3 is a negative short, and 'Ω' is outside ASCII.
        return new ObjectContainer(schema)
                .putAttribute("scores", ArrayContainer.fromIntArray(new int[]{3, 1, 2}))
                .putAttribute("address", new ObjectContainer(addressSchema).putInt("number", 12).putUTF8("street", "Elm"))
                .putShort("level", (short) -3)
                .putFloat("weight", 70.5f)
                .putLong("id", 1L << 40)
                .putByte("flags", (byte) 0x81)
                .putBoolean("alive", true)
                .putChar("initial", 'Ω')
                .putDouble("height", 1.75)
                .putInt("age", 36)
                .putUTF8("name", "Ada");
    }

    static void assertPerson(final ObjectContainer read) {
        assertEquals("Ada", read.readUTF8("name"));
        assertEquals(36, read.readInt("age"));
        // A delta of 0 works here because 1.75 and 70.5 are sums of powers of two and survive a
        // binary round trip exactly.
        assertEquals(1.75, read.readDouble("height"), 0);
        assertEquals('Ω', read.readChar("initial"));
        assertTrue(read.readBoolean("alive"));
        assertEquals((byte) 0x81, read.readByte("flags"));
        assertEquals(1L << 40, read.readLong("id"));
        assertEquals(70.5f, read.readFloat("weight"), 0);
        assertEquals(-3, read.readShort("level"));
        final ObjectContainer address = (ObjectContainer) read.readAttribute("address");
        assertEquals("Elm", address.readUTF8("street"));
        assertEquals(12, address.readInt("number"));
        assertArrayEquals(new int[]{3, 1, 2}, ((ArrayContainer) read.readAttribute("scores")).toIntArray());
    }

    @Test
    public void readsBackAnObjectPutInAnotherOrder() throws IOException {
        final ObjectSchema schema = personSchema();
        // close must come before getBytes, which otherwise throws, as StreamWriterTest checks.
        final byte[] bytes = new StreamWriter(schema).writeObject(person(schema)).close().getBytes();
        // The reader gets the same schema as the writer; the bytes hold values only, so they are
        // matched to attributes by schema order.
        assertPerson(new StreamReader(schema, bytes).readObject(schema));
    }

    @Test
    public void readsTypedArray() throws IOException {
        final ArraySchema schema = new ArraySchema(new LongSchema(), 2);
        final byte[] bytes = new StreamWriter(schema)
                .writeArray(ArrayContainer.fromLongArray(new long[]{-1L, 5L})).close().getBytes();
        // readLongArray returns a plain long[] rather than a container.
        assertArrayEquals(new long[]{-1L, 5L}, new StreamReader(schema, bytes).readLongArray());
    }

    @Test
    public void refusesWrongArrayTypeByte() {
        final ArraySchema schema = new ArraySchema(new IntSchema(), 1);
        // A four-byte count of 1, then type byte 0, then four bytes; the messages below show that
        // an INT array expects type byte 1.
        final byte[] shortArray = {0, 0, 0, 1, 0, 0, 0, 0, 5};
        try {
            // Each attempt builds a new reader, so both start at the first byte.
            new StreamReader(schema, shortArray).readIntArray();
            fail("SHORT array read as INT");
        } catch (IOException e) {
            // readIntArray reports the raw type bytes, while readArray below names the types.
            assertTrue(e.getMessage(), e.getMessage().contains("expected 1 array type but got 0"));
        }
        try {
            new StreamReader(schema, shortArray).readArray(schema);
            fail("SHORT array read as INT");
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("expected INT array type but got SHORT"));
        }
    }

    @Test
    public void refusesArrayLengthBeyondTheBytesLeft() {
        // Count 5 and type byte 1, then only four bytes, one INT, where five INTs need 20 bytes.
        final byte[] bytes = {0, 0, 0, 5, 1, 0, 0, 0, 7};
        try {
            new StreamReader(new ArraySchema(new IntSchema(), 5), bytes).readIntArray();
            fail("5 INTs read from 4 bytes");
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("invalid array length 5"));
        }
    }

    @Test
    public void readsBackStreamableArray() throws IOException {
        final ArrayContainer points = ArrayContainer.fromObjectArray(new Streamable[]{new Point(1, -2), new Point(30, 40)});
        // The schema is taken from the container, so its element schema is the one the factory
        // made from Point.
        final ArraySchema schema = points.getArraySchema();
        final byte[] bytes = new StreamWriter(schema).writeArray(points).close().getBytes();
        final ArrayContainer read = new StreamReader(schema, bytes).readArray(schema);
        // Elements come back as ObjectContainers in input order, with x and y correct even though
        // Point puts y first.
        final ObjectContainer first = (ObjectContainer) read.getElements().get(0);
        final ObjectContainer second = (ObjectContainer) read.getElements().get(1);
        assertEquals(1, first.readInt("x"));
        assertEquals(-2, first.readInt("y"));
        assertEquals(30, second.readInt("x"));
        assertEquals(40, second.readInt("y"));
    }

}

/*
 * Checks that each kind of schema makes an empty container of its own kind through toContainer. It
 * also checks that SchemaType.fromByte maps each type's wire byte back to that type and refuses a
 * byte that matches none.
 */
package com.solrelio.bytesurge.schema;

import com.solrelio.bytesurge.container.ArrayContainer;
import com.solrelio.bytesurge.container.Container;
import com.solrelio.bytesurge.container.IntContainer;
import com.solrelio.bytesurge.container.ObjectContainer;
import org.junit.Test;

import java.security.InvalidParameterException;
import java.util.LinkedHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class SchemaTest {

    @Test
    public void schemasMakeContainersOfTheirType() {
        final Container primitive = new IntSchema().toContainer();
        // A fresh IntContainer holds 0.
        assertEquals(0, (int) ((IntContainer) primitive).getValue());

        final ArraySchema arraySchema = new ArraySchema(new UTF8Schema(), 2);
        final ArrayContainer array = (ArrayContainer) arraySchema.toContainer();
        // Array and object containers keep the very schema instance they were made from, which
        // assertSame checks.
        assertSame(arraySchema, array.getArraySchema());
        assertTrue(array.getElements().isEmpty());

        final LinkedHashMap<String, Schema> attributes = new LinkedHashMap<>();
        attributes.put("id", new LongSchema());
        final ObjectSchema objectSchema = new ObjectSchema(attributes);
        final ObjectContainer object = (ObjectContainer) objectSchema.toContainer();
        assertSame(objectSchema, object.getSchema());
        assertEquals(SchemaType.OBJECT, object.getType());
    }

    @Test
    public void fromByteMapsWireCodesAndRefusesUnknownOnes() {
        // Round trip over all enum values, so a type whose byte fromByte does not map fails here.
        for (SchemaType type : SchemaType.values()) {
            assertEquals(type, SchemaType.fromByte(type.getValue()));
        }
        try {
            SchemaType.fromByte((byte) 11);
            throw new AssertionError("unknown code accepted");
        } catch (InvalidParameterException e) {
            // The test expects 11 to match no type, and expects the exception message to quote it.
            assertTrue(e.getMessage().contains("11"));
        }
    }

}

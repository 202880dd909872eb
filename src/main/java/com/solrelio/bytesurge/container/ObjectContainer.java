package com.solrelio.bytesurge.container;

import com.solrelio.bytesurge.schema.ObjectSchema;
import com.solrelio.bytesurge.schema.Schema;
import com.solrelio.bytesurge.schema.SchemaType;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Represents a container that stores object schemas.
 */
public class ObjectContainer extends Container {

    /**
     * A HashMap mapping attribute names into container values.
     */
    private final HashMap<String, Container> attributes;

    /**
     * The ObjectSchema for this container.
     */
    private final ObjectSchema schema;

    /**
     * Constructor.
     * @param schema The object schema for this container.
     */
    public ObjectContainer(final ObjectSchema schema) {
        // The type is always OBJECT; the allowed names and their types come from
        // schema.getInnerSchemas().
        super(SchemaType.OBJECT);
        // Holds only names that have been put; a schema attribute that was never put stays absent.
        this.attributes = new HashMap<>();
        this.schema = schema;
    }

    /**
     * Gets all the values in this object container.
     * @return An ArrayList of values as containers.
     */
    public ArrayList<Container> getAttributes() {
        // Builds a new list on each call, so changing it does not affect this container. The order
        // is the schema's, which writers and readers follow; names never put are left out.
        final ArrayList<Container> values = new ArrayList<>();
        for (String name : schema.getInnerSchemas().keySet()) {
            if (attributes.containsKey(name)) {
                values.add(attributes.get(name));
            }
        }
        return values;
    }

    /**
     * Puts an attribute container to an attribute name.
     * @param name The name of the attribute.
     * @param attribute The value.
     * @throws RuntimeException If the value type does not match the schema definition.
     */
    public ObjectContainer putAttribute(final String name, final Container attribute) throws RuntimeException {
        // The name is looked up among the schema's inner schemas, and that entry's type decides
        // whether the value is accepted.
        final Schema schema = this.schema.getInnerSchemas().get(name);
        // Only the SchemaType is compared, so any container of the matching type is accepted, even
        // one built from a different schema.
        if (attribute.getType() == schema.getSchemaType()) {
            // Putting the same name again replaces the earlier value.
            attributes.put(name, attribute);
            return this;
        } else {
            throw new RuntimeException("Failed to add object container attribute - expected " + schema.getSchemaType() +
                    " but got " + attribute.getType());
        }
    }

    /**
     * Reads an attribute by name.
     * @param name The name of the attribute.
     * @return The container value of the field.
     */
    public Container readAttribute(final String name) {
        // Returns null for a name that was never put.
        return attributes.get(name);
    }

    /**
     * Puts a short to an attribute name.
     * @param aShort The short value.
     * @throws RuntimeException If the value type does not match the schema definition.
     */
    public ObjectContainer putShort(final String name, final short aShort) throws RuntimeException {
        // Each typed put looks the name up in the schema and accepts the value only if that
        // attribute is declared SHORT; a repeated put replaces the old value.
        final Schema nextInnerSchema = schema.getInnerSchemas().get(name);
        if (nextInnerSchema.getSchemaType() == SchemaType.SHORT) {
            attributes.put(name, new ShortContainer(aShort));
            return this;
        }
        throw new RuntimeException("Failed to add object container attribute - expected " + nextInnerSchema.getSchemaType() +
                " but got SHORT.");
    }

    /**
     * Reads a short value for a given name.
     * @param name The name of the attribute.
     * @return A short.
     * @throws RuntimeException If no short was found in the container.
     */
    public short readShort(final String name) throws RuntimeException {
        try {
            // A stored value of another type makes this cast fail, and the failure is rethrown as
            // a RuntimeException naming the attribute.
            ShortContainer shortContainer = (ShortContainer) attributes.get(name);
            return shortContainer.getValue();
        } catch (ClassCastException e) {
            throw new RuntimeException("Could not cast attribute '" + name + "' to a SHORT");
        }
    }

    /**
     * Puts an int to an attribute name.
     * @param anInt The integer value.
     * @throws RuntimeException If the value type does not match the schema definition.
     */
    public ObjectContainer putInt(final String name, final int anInt) {
        // The value is accepted only if the schema declares this attribute INT; a repeated put
        // replaces the old value.
        final Schema nextInnerSchema = schema.getInnerSchemas().get(name);
        if (nextInnerSchema.getSchemaType() == SchemaType.INT) {
            attributes.put(name, new IntContainer(anInt));
            return this;
        }
        throw new RuntimeException("Failed to add object container attribute - expected " + nextInnerSchema.getSchemaType() +
                " but got INT.");
    }

    /**
     * Reads an integer value for a given name.
     * @param name The name of the attribute.
     * @return An integer.
     * @throws RuntimeException If no integer was found in the container.
     */
    public int readInt(final String name) throws RuntimeException {
        try {
            // A stored value of another type fails the cast and is rethrown naming the attribute.
            IntContainer intContainer = (IntContainer) attributes.get(name);
            return intContainer.getValue();
        } catch (ClassCastException e) {
            throw new RuntimeException("Could not cast attribute '" + name + "' to an INT");
        }
    }

    /**
     * Puts a long to an attribute name.
     * @param aLong The long value.
     * @throws RuntimeException If the value type does not match the schema definition.
     */
    public ObjectContainer putLong(final String name, final long aLong) {
        // The value is accepted only if the schema declares this attribute LONG; a repeated put
        // replaces the old value.
        final Schema nextInnerSchema = schema.getInnerSchemas().get(name);
        if (nextInnerSchema.getSchemaType() == SchemaType.LONG) {
            attributes.put(name, new LongContainer(aLong));
            return this;
        }
        throw new RuntimeException("Failed to add object container attribute - expected " + nextInnerSchema.getSchemaType() +
                " but got LONG.");
    }

    /**
     * Reads a long value for a given name.
     * @param name The name of the attribute.
     * @return A long.
     * @throws RuntimeException If no long was found in the container.
     */
    public long readLong(final String name) throws RuntimeException {
        try {
            // A stored value of another type fails the cast and is rethrown naming the attribute.
            LongContainer longContainer = (LongContainer) attributes.get(name);
            return longContainer.getValue();
        } catch (ClassCastException e) {
            throw new RuntimeException("Could not cast attribute '" + name + "' to a LONG");
        }
    }

    /**
     * Puts a float to an attribute name.
     * @param aFloat The float value.
     * @throws RuntimeException If the value type does not match the schema definition.
     */
    public ObjectContainer putFloat(final String name, final float aFloat) throws RuntimeException {
        // The value is accepted only if the schema declares this attribute FLOAT; a repeated put
        // replaces the old value.
        final Schema nextInnerSchema = schema.getInnerSchemas().get(name);
        if (nextInnerSchema.getSchemaType() == SchemaType.FLOAT) {
            attributes.put(name, new FloatContainer(aFloat));
            return this;
        }
        throw new RuntimeException("Failed to add object container attribute - expected " + nextInnerSchema.getSchemaType() +
                " but got FLOAT.");
    }

    /**
     * Reads a float value for a given name.
     * @param name The name of the attribute.
     * @return A float.
     * @throws RuntimeException If no float was found in the container.
     */
    public float readFloat(final String name) throws RuntimeException {
        try {
            // A stored value of another type fails the cast and is rethrown naming the attribute.
            FloatContainer floatContainer = (FloatContainer) attributes.get(name);
            return floatContainer.getValue();
        } catch (ClassCastException e) {
            throw new RuntimeException("Could not cast attribute '" + name + "' to a FLOAT");
        }
    }

    /**
     * Puts a double to an attribute name.
     * @param aDouble The double value.
     * @throws RuntimeException If the value type does not match the schema definition.
     */
    public ObjectContainer putDouble(final String name, final double aDouble) throws RuntimeException {
        // The value is accepted only if the schema declares this attribute DOUBLE; a repeated put
        // replaces the old value.
        final Schema nextInnerSchema = schema.getInnerSchemas().get(name);
        if (nextInnerSchema.getSchemaType() == SchemaType.DOUBLE) {
            attributes.put(name, new DoubleContainer(aDouble));
            return this;
        }
        throw new RuntimeException("Failed to add object container attribute - expected " + nextInnerSchema.getSchemaType() +
                " but got DOUBLE.");
    }

    /**
     * Reads a double value for a given name.
     * @param name The name of the attribute.
     * @return A double.
     * @throws RuntimeException If no double was found in the container.
     */
    public double readDouble(final String name) throws RuntimeException {
        try {
            // A stored value of another type fails the cast and is rethrown naming the attribute.
            DoubleContainer doubleContainer = (DoubleContainer) attributes.get(name);
            return doubleContainer.getValue();
        } catch (ClassCastException e) {
            throw new RuntimeException("Could not cast attribute '" + name + "' to a DOUBLE");
        }
    }

    /**
     * Puts a char to an attribute name.
     * @param aChar The char value.
     * @throws RuntimeException If the value type does not match the schema definition.
     */
    public ObjectContainer putChar(final String name, final char aChar) throws RuntimeException {
        // The value is accepted only if the schema declares this attribute CHAR; a repeated put
        // replaces the old value.
        final Schema nextInnerSchema = schema.getInnerSchemas().get(name);
        if (nextInnerSchema.getSchemaType() == SchemaType.CHAR) {
            attributes.put(name, new CharContainer(aChar));
            return this;
        }
        throw new RuntimeException("Failed to add object container attribute - expected " + nextInnerSchema.getSchemaType() +
                " but got CHAR.");
    }

    /**
     * Reads a char value for a given name.
     * @param name The name of the attribute.
     * @return A char.
     * @throws RuntimeException If no char was found in the container.
     */
    public char readChar(final String name) throws RuntimeException {
        try {
            // A stored value of another type fails the cast and is rethrown naming the attribute.
            CharContainer charContainer = (CharContainer) attributes.get(name);
            return charContainer.getValue();
        } catch (ClassCastException e) {
            throw new RuntimeException("Could not cast attribute '" + name + "' to a CHAR");
        }
    }

    /**
     * Puts a boolean to an attribute name.
     * @param aBoolean The boolean value.
     * @throws RuntimeException If the value type does not match the schema definition.
     */
    public ObjectContainer putBoolean(final String name, final boolean aBoolean) throws RuntimeException {
        // The value is accepted only if the schema declares this attribute BOOLEAN; a repeated put
        // replaces the old value.
        final Schema nextInnerSchema = schema.getInnerSchemas().get(name);
        if (nextInnerSchema.getSchemaType() == SchemaType.BOOLEAN) {
            attributes.put(name, new BooleanContainer(aBoolean));
            return this;
        }
        throw new RuntimeException("Failed to add object container attribute - expected " + nextInnerSchema.getSchemaType() +
                " but got BOOLEAN.");
    }

    /**
     * Reads a boolean value for a given name.
     * @param name The name of the attribute.
     * @return A boolean.
     * @throws RuntimeException If no boolean was found in the container.
     */
    public boolean readBoolean(final String name) throws RuntimeException {
        try {
            // A stored value of another type fails the cast and is rethrown naming the attribute.
            BooleanContainer booleanContainer = (BooleanContainer) attributes.get(name);
            return booleanContainer.getValue();
        } catch (ClassCastException e) {
            throw new RuntimeException("Could not cast attribute '" + name + "' to a BOOLEAN");
        }
    }

    /**
     * Puts a byte to an attribute name.
     * @param aByte The byte value.
     * @throws RuntimeException If the value type does not match the schema definition.
     */
    public ObjectContainer putByte(final String name, final byte aByte) throws RuntimeException {
        // The value is accepted only if the schema declares this attribute BYTE; a repeated put
        // replaces the old value.
        final Schema nextInnerSchema = schema.getInnerSchemas().get(name);
        if (nextInnerSchema.getSchemaType() == SchemaType.BYTE) {
            attributes.put(name, new ByteContainer(aByte));
            return this;
        }
        throw new RuntimeException("Failed to add object container attribute - expected " + nextInnerSchema.getSchemaType() +
                " but got BYTE.");
    }

    /**
     * Reads a byte value for a given name.
     * @param name The name of the attribute.
     * @return A byte.
     * @throws RuntimeException If no byte was found in the container.
     */
    public byte readByte(final String name) throws RuntimeException {
        try {
            // A stored value of another type fails the cast and is rethrown naming the attribute.
            ByteContainer byteContainer = (ByteContainer) attributes.get(name);
            return byteContainer.getValue();
        } catch (ClassCastException e) {
            throw new RuntimeException("Could not cast attribute '" + name + "' to a BYTE");
        }
    }

    /**
     * Puts a UTF8 string to an attribute name.
     * @param aString The String value.
     * @throws RuntimeException If the value type does not match the schema definition.
     */
    public ObjectContainer putUTF8(final String name, final String aString) throws RuntimeException {
        // The value is accepted only if the schema declares this attribute UTF8; a repeated put
        // replaces the old value.
        final Schema nextInnerSchema = schema.getInnerSchemas().get(name);
        if (nextInnerSchema.getSchemaType() == SchemaType.UTF8) {
            attributes.put(name, new UTF8Container(aString));
            return this;
        }
        throw new RuntimeException("Failed to add object container attribute - expected " + nextInnerSchema.getSchemaType() +
                " but got UTF8.");
    }

    /**
     * Reads a UTF8 value for a given name.
     * @param name The name of the attribute.
     * @return A String.
     * @throws RuntimeException If no UTF8 string was found in the container.
     */
    public String readUTF8(final String name) throws RuntimeException {
        try {
            // A stored value of another type fails the cast and is rethrown naming the attribute.
            UTF8Container utf8Container = (UTF8Container) attributes.get(name);
            return utf8Container.getValue();
        } catch (ClassCastException e) {
            throw new RuntimeException("Could not cast attribute '" + name + "' to a UTF8");
        }
    }

    /**
     * Gets the schema for this object container.
     * @return An object schema.
     */
    public ObjectSchema getSchema() {
        return schema;
    }
}

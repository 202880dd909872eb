package com.solrelio.bytesurge.container;

import com.solrelio.bytesurge.schema.ArraySchema;
import com.solrelio.bytesurge.schema.ByteSchema;
import com.solrelio.bytesurge.schema.CharacterSchema;
import com.solrelio.bytesurge.schema.DoubleSchema;
import com.solrelio.bytesurge.schema.FloatSchema;
import com.solrelio.bytesurge.schema.IntSchema;
import com.solrelio.bytesurge.schema.LongSchema;
import com.solrelio.bytesurge.schema.ObjectSchema;
import com.solrelio.bytesurge.schema.SchemaType;
import com.solrelio.bytesurge.schema.ShortSchema;
import com.solrelio.bytesurge.schema.UTF8Schema;
import com.solrelio.bytesurge.stream.Streamable;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Represents a container that stores array schemas.
 * The container stores a collection of homogeneous elements.
 */
public class ArrayContainer extends Container{

    /**
     * The elements of this container.
     */
    private final ArrayList<Container> elements;

    /**
     * The array schema for this container.
     */
    private final ArraySchema arraySchema;

    /**
     * Constructor.
     * @param arraySchema The array schema for this container.
     */
    public ArrayContainer(final ArraySchema arraySchema) {
        // The type is always ARRAY; the element type lives in arraySchema, and every add and
        // to...Array method checks against it.
        super(SchemaType.ARRAY);
        // Starts empty and fills up to arraySchema.getSize() elements, never beyond.
        this.elements = new ArrayList<>();
        this.arraySchema = arraySchema;
    }

    /**
     * Gets the elements stored in this container.
     * @return An ArrayList of elements.
     */
    public ArrayList<Container> getElements() {
        // Returns the backing list itself, not a copy, so changes made through it are seen by this
        // container.
        return elements;
    }

    /**
     * Adds an element to the array.
     * @param element The element to add.
     * @return This Container.
     * @throws RuntimeException If the element does not comply with the schema.
     */
    public ArrayContainer addElement(final Container element) throws RuntimeException {
        // The capacity check comes first. Once the schema size is reached, further elements are
        // dropped without error and this is still returned, so a full array keeps only its first
        // getSize() elements.
        if (elements.size() < arraySchema.getSize()) {
            // The type is compared only while there is room, so a mismatched element passed to a
            // full array raises nothing.
            if (element.getType() != arraySchema.getElementSchema().getSchemaType()) {
                throw new RuntimeException("Failed to add array element - expected " +
                        arraySchema.getElementSchema().getSchemaType() + " but got " + element.getType());
            }
            elements.add(element);
        }
        return this;
    }

    /**
     * Adds a short to this array.
     * @param value The short value.
     * @return This array container.
     * @throws RuntimeException If the value does not match the SHORT schema.
     */
    public ArrayContainer addShort(final short value) throws RuntimeException {
        // Same rule as addElement: a full array ignores the value; otherwise the schema's element
        // type must be SHORT.
        if (elements.size() < arraySchema.getSize()) {
            if (arraySchema.getElementSchema().getSchemaType() != SchemaType.SHORT) {
                throw new RuntimeException("Failed to add array element - expected " +
                        arraySchema.getElementSchema().getSchemaType() + " but got SHORT.");
            }
            // The primitive is boxed into a new ShortContainer so it can be stored as a Container.
            elements.add(new ShortContainer(value));
        }
        return this;
    }

    /**
     * Adds an integer to this array.
     * @param value The integer value.
     * @return This array container.
     * @throws RuntimeException If the value does not match the INT schema.
     */
    public ArrayContainer addInt(final int value) {
        // A full array ignores the value; otherwise the element type must be INT.
        if (elements.size() < arraySchema.getSize()) {
            if (arraySchema.getElementSchema().getSchemaType() != SchemaType.INT) {
                throw new RuntimeException("Failed to add array element - expected " +
                        arraySchema.getElementSchema().getSchemaType() + " but got INT.");
            }
            elements.add(new IntContainer(value));
        }
        return this;
    }

    /**
     * Adds a long to this array.
     * @param value The long value.
     * @return This array container.
     * @throws RuntimeException If the value does not match the LONG schema.
     */
    public ArrayContainer addLong(final long value) throws RuntimeException {
        // A full array ignores the value; otherwise the element type must be LONG.
        if (elements.size() < arraySchema.getSize()) {
            if (arraySchema.getElementSchema().getSchemaType() != SchemaType.LONG) {
                throw new RuntimeException("Failed to add array element - expected " +
                        arraySchema.getElementSchema().getSchemaType() + " but got LONG.");
            }
            elements.add(new LongContainer(value));
        }
        return this;
    }

    /**
     * Adds a float to this array.
     * @param value The float value.
     * @return This array container.
     * @throws RuntimeException If the value does not match the FLOAT schema.
     */
    public ArrayContainer addFloat(final float value) throws RuntimeException {
        // A full array ignores the value; otherwise the element type must be FLOAT.
        if (elements.size() < arraySchema.getSize()) {
            if (arraySchema.getElementSchema().getSchemaType() != SchemaType.FLOAT) {
                throw new RuntimeException("Failed to add array element - expected " +
                        arraySchema.getElementSchema().getSchemaType() + " but got FLOAT.");
            }
            elements.add(new FloatContainer(value));
        }
        return this;
    }

    /**
     * Adds a double to this array.
     * @param value The double value.
     * @return This array container.
     * @throws RuntimeException If the value does not match the DOUBLE schema.
     */
    public ArrayContainer addDouble(final double value) throws RuntimeException {
        // A full array ignores the value; otherwise the element type must be DOUBLE.
        if (elements.size() < arraySchema.getSize()) {
            if (arraySchema.getElementSchema().getSchemaType() != SchemaType.DOUBLE) {
                throw new RuntimeException("Failed to add array element - expected " +
                        arraySchema.getElementSchema().getSchemaType() + " but got DOUBLE.");
            }
            elements.add(new DoubleContainer(value));
        }
        return this;
    }

    /**
     * Adds a character to this array.
     * @param value The character value.
     * @return This array container.
     * @throws RuntimeException If the value does not match the CHAR schema.
     */
    public ArrayContainer addChar(final char value) throws RuntimeException {
        // A full array ignores the value; otherwise the element type must be CHAR.
        if (elements.size() < arraySchema.getSize()) {
            if (arraySchema.getElementSchema().getSchemaType() != SchemaType.CHAR) {
                throw new RuntimeException("Failed to add array element - expected " +
                        arraySchema.getElementSchema().getSchemaType() + " but got CHAR.");
            }
            elements.add(new CharContainer(value));
        }
        return this;
    }

    /**
     * Adds a boolean to this array.
     * @param value The boolean value.
     * @return This array container.
     * @throws RuntimeException If the value does not match the BOOLEAN schema.
     */
    public ArrayContainer addBoolean(final boolean value) throws RuntimeException {
        // A full array ignores the value; otherwise the element type must be BOOLEAN.
        if (elements.size() < arraySchema.getSize()) {
            if (arraySchema.getElementSchema().getSchemaType() != SchemaType.BOOLEAN) {
                throw new RuntimeException("Failed to add array element - expected " +
                        arraySchema.getElementSchema().getSchemaType() + " but got BOOLEAN.");
            }
            elements.add(new BooleanContainer(value));
        }
        return this;
    }

    /**
     * Adds a byte to this array.
     * @param value The byte value.
     * @return This array container.
     * @throws RuntimeException If the value does not match the BYTE schema.
     */
    public ArrayContainer addByte(final byte value) throws RuntimeException {
        // A full array ignores the value; otherwise the element type must be BYTE.
        if (elements.size() < arraySchema.getSize()) {
            if (arraySchema.getElementSchema().getSchemaType() != SchemaType.BYTE) {
                throw new RuntimeException("Failed to add array element - expected " +
                        arraySchema.getElementSchema().getSchemaType() + " but got BYTE.");
            }
            elements.add(new ByteContainer(value));
        }
        return this;
    }

    /**
     * Adds a String to this array.
     * @param value The String value.
     * @return This array container.
     * @throws RuntimeException If the value does not match the UTF8 schema.
     */
    public ArrayContainer addUTF8(final String value) throws RuntimeException {
        // A full array ignores the value; otherwise the element type must be UTF8.
        if (elements.size() < arraySchema.getSize()) {
            if (arraySchema.getElementSchema().getSchemaType() != SchemaType.UTF8) {
                throw new RuntimeException("Failed to add array element - expected " +
                        arraySchema.getElementSchema().getSchemaType() + " but got UTF8.");
            }
            elements.add(new UTF8Container(value));
        }
        return this;
    }

    /**
     * Adds an object to this array container.
     * @param element The object to add.
     * @return This array container.
     * @throws RuntimeException If the object's schema does not match the array schema.
     */
    public ArrayContainer addElement(final Streamable element) throws RuntimeException {
        // The Streamable is converted before the capacity check, so toContainer runs even when the
        // array is full and its result is then discarded.
        final Container streamableContainer = element.toContainer();
        if (elements.size() < arraySchema.getSize()) {
            // Only the SchemaType is compared, not the full schema, so any OBJECT container
            // matches an OBJECT element schema.
            if (streamableContainer.getType() != arraySchema.getElementSchema().getSchemaType()) {
                throw new RuntimeException("Failed to add array element - expected " +
                        arraySchema.getElementSchema().getSchemaType() + " but got " + streamableContainer.getType());
            }
            elements.add(streamableContainer);
        }
        return this;
    }

    /**
     * Converts the container to a short array.
     * @return A short array.
     * @throws RuntimeException If the container elements are not of type short.
     */
    public short[] toShortArray() throws RuntimeException {
        // The check uses the schema's element type, not each element; the cast below relies on
        // every stored element being a ShortContainer.
        if (arraySchema.getElementSchema().getSchemaType() == SchemaType.SHORT) {
            // The result has one entry per element added, which can be fewer than the schema size:
            // a size of 5 with three shorts added gives a length-3 array.
            final short[] values = new short[elements.size()];
            for (int i = 0; i < elements.size(); i++) {
                // Values keep insertion order and are unboxed into the primitive array.
                values[i] = ((ShortContainer)elements.get(i)).getValue();
            }
            return values;
        }
        // Reached whenever the element type is not SHORT, even if the container is empty.
        throw new RuntimeException("Failed to convert ArrayContainer to short array - " +
                "The container stores elements of type " + arraySchema.getElementSchema().getSchemaType());
    }

    /**
     * Converts the container to an integer array.
     * @return An integer array.
     * @throws RuntimeException If the container elements are not of type integer.
     */
    public int[] toIntArray() throws RuntimeException {
        // The cast below relies on every stored element being an IntContainer; the length is the
        // number added, not the schema size.
        if (arraySchema.getElementSchema().getSchemaType() == SchemaType.INT) {
            final int[] values = new int[elements.size()];
            for (int i = 0; i < elements.size(); i++) {
                values[i] = ((IntContainer)elements.get(i)).getValue();
            }
            return values;
        }
        throw new RuntimeException("Failed to convert ArrayContainer to integer array - " +
                "The container stores elements of type " + arraySchema.getElementSchema().getSchemaType());
    }

    /**
     * Converts the container to a long array.
     * @return A long array.
     * @throws RuntimeException If the container elements are not of type long.
     */
    public long[] toLongArray() throws RuntimeException {
        // The cast below relies on every stored element being a LongContainer; the length is the
        // number added, not the schema size.
        if (arraySchema.getElementSchema().getSchemaType() == SchemaType.LONG) {
            final long[] values = new long[elements.size()];
            for (int i = 0; i < elements.size(); i++) {
                values[i] = ((LongContainer)elements.get(i)).getValue();
            }
            return values;
        }
        throw new RuntimeException("Failed to convert ArrayContainer to long array - " +
                "The container stores elements of type " + arraySchema.getElementSchema().getSchemaType());
    }

    /**
     * Converts the container to a float array.
     * @return A float array.
     * @throws RuntimeException If the container elements are not of type float.
     */
    public float[] toFloatArray() throws RuntimeException {
        // The cast below relies on every stored element being a FloatContainer; the length is the
        // number added, not the schema size.
        if (arraySchema.getElementSchema().getSchemaType() == SchemaType.FLOAT) {
            final float[] values = new float[elements.size()];
            for (int i = 0; i < elements.size(); i++) {
                values[i] = ((FloatContainer)elements.get(i)).getValue();
            }
            return values;
        }
        throw new RuntimeException("Failed to convert ArrayContainer to float array - " +
                "The container stores elements of type " + arraySchema.getElementSchema().getSchemaType());
    }

    /**
     * Converts the container to a double array.
     * @return A double array.
     * @throws RuntimeException If the container elements are not of type double.
     */
    public double[] toDoubleArray() throws RuntimeException {
        // The cast below relies on every stored element being a DoubleContainer; the length is the
        // number added, not the schema size.
        if (arraySchema.getElementSchema().getSchemaType() == SchemaType.DOUBLE) {
            final double[] values = new double[elements.size()];
            for (int i = 0; i < elements.size(); i++) {
                values[i] = ((DoubleContainer)elements.get(i)).getValue();
            }
            return values;
        }
        throw new RuntimeException("Failed to convert ArrayContainer to double array - " +
                "The container stores elements of type " + arraySchema.getElementSchema().getSchemaType());
    }

    /**
     * Converts the container to a character array.
     * @return A character array.
     * @throws RuntimeException If the container elements are not of type character.
     */
    public char[] toCharArray() throws RuntimeException {
        // The cast below relies on every stored element being a CharContainer; the length is the
        // number added, not the schema size.
        if (arraySchema.getElementSchema().getSchemaType() == SchemaType.CHAR) {
            final char[] values = new char[elements.size()];
            for (int i = 0; i < elements.size(); i++) {
                values[i] = ((CharContainer)elements.get(i)).getValue();
            }
            return values;
        }
        throw new RuntimeException("Failed to convert ArrayContainer to character array - " +
                "The container stores elements of type " + arraySchema.getElementSchema().getSchemaType());
    }

    /**
     * Converts the container to a byte array.
     * @return A byte array.
     * @throws RuntimeException If the container elements are not of type byte.
     */
    public byte[] toByteArray() throws RuntimeException {
        // The cast below relies on every stored element being a ByteContainer; the length is the
        // number added, not the schema size.
        if (arraySchema.getElementSchema().getSchemaType() == SchemaType.BYTE) {
            final byte[] values = new byte[elements.size()];
            for (int i = 0; i < elements.size(); i++) {
                values[i] = ((ByteContainer)elements.get(i)).getValue();
            }
            return values;
        }
        throw new RuntimeException("Failed to convert ArrayContainer to byte array - " +
                "The container stores elements of type " + arraySchema.getElementSchema().getSchemaType());
    }

    /**
     * Converts the container to a boolean array.
     * @return A boolean array.
     * @throws RuntimeException If the container elements are not of type boolean.
     */
    public boolean[] toBooleanArray() throws RuntimeException {
        // The cast below relies on every stored element being a BooleanContainer; the length is
        // the number added, not the schema size.
        if (arraySchema.getElementSchema().getSchemaType() == SchemaType.BOOLEAN) {
            final boolean[] values = new boolean[elements.size()];
            for (int i = 0; i < elements.size(); i++) {
                values[i] = ((BooleanContainer)elements.get(i)).getValue();
            }
            return values;
        }
        throw new RuntimeException("Failed to convert ArrayContainer to boolean array - " +
                "The container stores elements of type " + arraySchema.getElementSchema().getSchemaType());
    }

    /**
     * Converts the container to a String array.
     * @return A String array.
     * @throws RuntimeException If the container elements are not of type String.
     */
    public String[] toStringArray() throws RuntimeException {
        // The cast below relies on every stored element being a UTF8Container; the length is the
        // number added, not the schema size.
        if (arraySchema.getElementSchema().getSchemaType() == SchemaType.UTF8) {
            final String[] values = new String[elements.size()];
            for (int i = 0; i < elements.size(); i++) {
                values[i] = ((UTF8Container)elements.get(i)).getValue();
            }
            return values;
        }
        throw new RuntimeException("Failed to convert ArrayContainer to String array - " +
                "The container stores elements of type " + arraySchema.getElementSchema().getSchemaType());
    }

    /**
     * Gets the array schema for this container.
     * @return An array schema.
     */
    public ArraySchema getArraySchema() {
        return arraySchema;
    }

    /**
     * Converts a short array to an ArrayContainer.
     * @param array The array to convert.
     * @return An ArrayContainer.
     * @throws InvalidParameterException If the array is null.
     */
    public static ArrayContainer fromShortArray(final short[] array) throws InvalidParameterException {
        if (array != null) {
            // The schema size equals the input length, so every value fits and none is dropped; a
            // zero-length input gives an empty container.
            ArraySchema arraySchema = new ArraySchema(new ShortSchema(), array.length);
            ArrayContainer arrayContainer = new ArrayContainer(arraySchema);
            for (short s : array) {
                arrayContainer.addShort(s);
            }
            return arrayContainer;
        }
        throw new InvalidParameterException("Array provided cannot be null.");
    }

    /**
     * Converts an integer array to an ArrayContainer.
     * @param array The array to convert.
     * @return An ArrayContainer.
     * @throws InvalidParameterException If the array is null.
     */
    public static ArrayContainer fromIntArray(final int[] array) throws InvalidParameterException {
        if (array != null) {
            // The schema size equals the input length, so every value fits; a zero-length input
            // gives an empty container.
            ArraySchema arraySchema = new ArraySchema(new IntSchema(), array.length);
            ArrayContainer arrayContainer = new ArrayContainer(arraySchema);
            for (int i : array) {
                arrayContainer.addInt(i);
            }
            return arrayContainer;
        }
        throw new InvalidParameterException("Array provided cannot be null.");
    }

    /**
     * Converts a long array to an ArrayContainer.
     * @param array The array to convert.
     * @return An ArrayContainer.
     * @throws InvalidParameterException If the array is null.
     */
    public static ArrayContainer fromLongArray(final long[] array) throws InvalidParameterException {
        if (array != null) {
            // The schema size equals the input length, so every value fits; a zero-length input
            // gives an empty container.
            ArraySchema arraySchema = new ArraySchema(new LongSchema(), array.length);
            ArrayContainer arrayContainer = new ArrayContainer(arraySchema);
            for (long l : array) {
                arrayContainer.addLong(l);
            }
            return arrayContainer;
        }
        throw new InvalidParameterException("Array provided cannot be null.");
    }

    /**
     * Converts a float array to an ArrayContainer.
     * @param array The array to convert.
     * @return An ArrayContainer.
     * @throws InvalidParameterException If the array is null.
     */
    public static ArrayContainer fromFloatArray(final float[] array) throws InvalidParameterException {
        if (array != null) {
            // The schema size equals the input length, so every value fits; a zero-length input
            // gives an empty container.
            ArraySchema arraySchema = new ArraySchema(new FloatSchema(), array.length);
            ArrayContainer arrayContainer = new ArrayContainer(arraySchema);
            for (float f : array) {
                arrayContainer.addFloat(f);
            }
            return arrayContainer;
        }
        throw new InvalidParameterException("Array provided cannot be null.");
    }

    /**
     * Converts a double array to an ArrayContainer.
     * @param array The array to convert.
     * @return An ArrayContainer.
     * @throws InvalidParameterException If the array is null.
     */
    public static ArrayContainer fromDoubleArray(final double[] array) throws InvalidParameterException {
        if (array != null) {
            // The schema size equals the input length, so every value fits; a zero-length input
            // gives an empty container.
            ArraySchema arraySchema = new ArraySchema(new DoubleSchema(), array.length);
            ArrayContainer arrayContainer = new ArrayContainer(arraySchema);
            for (double d : array) {
                arrayContainer.addDouble(d);
            }
            return arrayContainer;
        }
        throw new InvalidParameterException("Array provided cannot be null.");
    }

    /**
     * Converts a character array to an ArrayContainer.
     * @param array The array to convert.
     * @return An ArrayContainer.
     * @throws InvalidParameterException If the array is null.
     */
    public static ArrayContainer fromCharArray(final char[] array) throws InvalidParameterException {
        if (array != null) {
            // The schema size equals the input length, so every value fits; a zero-length input
            // gives an empty container.
            ArraySchema arraySchema = new ArraySchema(new CharacterSchema(), array.length);
            ArrayContainer arrayContainer = new ArrayContainer(arraySchema);
            for (char c : array) {
                arrayContainer.addChar(c);
            }
            return arrayContainer;
        }
        throw new InvalidParameterException("Array provided cannot be null.");
    }

    /**
     * Converts a byte array to an ArrayContainer.
     * @param array The array to convert.
     * @return An ArrayContainer.
     * @throws InvalidParameterException If the array is null.
     */
    public static ArrayContainer fromByteArray(final byte[] array) throws InvalidParameterException {
        if (array != null) {
            // The schema size equals the input length, so every value fits; a zero-length input
            // gives an empty container.
            ArraySchema arraySchema = new ArraySchema(new ByteSchema(), array.length);
            ArrayContainer arrayContainer = new ArrayContainer(arraySchema);
            for (byte b : array) {
                arrayContainer.addByte(b);
            }
            return arrayContainer;
        }
        throw new InvalidParameterException("Array provided cannot be null.");
    }

    /**
     * Converts a String array to an ArrayContainer.
     * @param array The array to convert.
     * @return An ArrayContainer.
     * @throws InvalidParameterException If the array is null.
     */
    public static ArrayContainer fromUTF8Array(final String[] array) throws InvalidParameterException {
        if (array != null) {
            // The schema size equals the input length, so every string fits in input order.
            ArraySchema arraySchema = new ArraySchema(new UTF8Schema(), array.length);
            ArrayContainer arrayContainer = new ArrayContainer(arraySchema);
            for (String s : array) {
                arrayContainer.addUTF8(s);
            }
            return arrayContainer;
        }
        throw new InvalidParameterException("Array provided cannot be null.");
    }

    /**
     * Converts a Streamable array to an ArrayContainer.
     * @param array The array to convert.
     * @return An ArrayContainer.
     * @throws InvalidParameterException If the array is null.
     */
    public static ArrayContainer fromObjectArray(final Streamable[] array) throws InvalidParameterException {
        if (array != null) {
            // The element schema is taken from the first element, so every later element must
            // convert to a container of the same SchemaType or addElement throws. A zero-length
            // input has no first element and gives an empty container of attribute-less objects.
            ArraySchema arraySchema = new ArraySchema(array.length > 0 ? array[0].toSchema() :
                    new ObjectSchema(new LinkedHashMap<>()), array.length);
            ArrayContainer arrayContainer = new ArrayContainer(arraySchema);
            for (Streamable s : array) {
                arrayContainer.addElement(s);
            }
            return arrayContainer;
        }
        throw new InvalidParameterException("Array provided cannot be null.");
    }

}

package com.solrelio.bytesurge.schema;

import java.security.InvalidParameterException;

/**
 * Type of schema.
 */
public enum SchemaType {

    /**
     * Signed 16-bit integer.
     */
    SHORT((byte)0),

    /**
     * Signed 32-bit integer.
     */
    INT((byte)1),

    /**
     * Signed 64-bit integer.
     */
    LONG((byte)2),

    /**
     * Signed 32-bit decimal.
     */
    FLOAT((byte)3),

    /**
     * Signed 64-bit decimal.
     */
    DOUBLE((byte)4),

    /**
     * Character in ASCII.
     */
    CHAR((byte)5),

    /**
     * Boolean.
     */
    BOOLEAN((byte)6),

    /**
     * Byte.
     */
    BYTE((byte)7),

    /**
     * String in UTF8.
     */
    UTF8((byte)8),

    /**
     * Object.
     */
    OBJECT((byte)9),

    /**
     * Array.
     */
    ARRAY((byte)10);

    private final byte value;

    /**
     * Constructor for the Schema Type.
     * @param value The value of the SchemaType, which is an identifying byte.
     */
    SchemaType(byte value){
        this.value = value;
    }

    /**
     * Gets the value of the SchemaType, which is an identifying byte.
     * @return The byte which is an identifying byte.
     */
    public byte getValue(){
        return value;
    }

    /**
     * Gets whether this SchemaType belongs to a primitive type.
     * @return True if this SchemaType belongs to a primitive type, false otherwise.
     */
    public boolean isPrimitive(){
        return this != OBJECT && this != ARRAY;
    }

    /**
     * Gets whether this SchemaType belongs to the Array type.
     * @return True if this SchemaType belongs to the Array type, false otherwise.
     */
    public boolean isArray(){
        return this == ARRAY;
    }

    /**
     * Gets whether this SchemaType belongs to the Object type.
     * @return True if this SchemaType belongs to the Object type, false otherwise.
     */
    public boolean isObject(){
        return this == OBJECT;
    }

    /**
     * Gets the SchemaType from a given byte.
     * @param b The byte to convert to a SchemaType.
     * @return The SchemaType of the given byte.
     * @throws InvalidParameterException If the byte does not correspond to a supported Schema Type.
     */
    public static SchemaType fromByte(byte b) throws InvalidParameterException {
        switch (b) {
            case 0: return SHORT;
            case 1: return INT;
            case 2: return LONG;
            case 3: return FLOAT;
            case 4: return DOUBLE;
            case 5: return CHAR;
            case 6: return BOOLEAN;
            case 7: return BYTE;
            case 8: return UTF8;
            case 9: return OBJECT;
            case 10: return ARRAY;
            default: throw new InvalidParameterException("Invalid SchemaType from byte " + b);
        }
    }

}

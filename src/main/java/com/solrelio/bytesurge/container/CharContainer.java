package com.solrelio.bytesurge.container;

import com.solrelio.bytesurge.schema.SchemaType;

/**
 * Represents a container that stores character schemas.
 */
public class CharContainer extends ScalarContainer<Character> {

    /**
     * Constructor.
     * @param value The character value.
     */
    public CharContainer(final Character value) {
        // The CHAR tag lets array and object containers match this value against a schema.
        super(SchemaType.CHAR, value);
    }
}

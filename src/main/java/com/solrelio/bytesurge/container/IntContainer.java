package com.solrelio.bytesurge.container;

import com.solrelio.bytesurge.schema.SchemaType;

/**
 * Represents a container that stores integer schemas.
 */
public class IntContainer extends ScalarContainer<Integer> {

    /**
     * Constructor.
     * @param value The integer value.
     */
    public IntContainer(final Integer value) {
        // The INT tag lets array and object containers match this value against a schema.
        super(SchemaType.INT, value);
    }

}

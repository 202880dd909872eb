package com.solrelio.bytesurge.container;

import com.solrelio.bytesurge.schema.SchemaType;

/**
 * Represents a container that stores double schemas.
 */
public class DoubleContainer extends ScalarContainer<Double> {

    /**
     * Constructor.
     * @param value The double value.
     */
    public DoubleContainer(final Double value) {
        // The DOUBLE tag lets array and object containers match this value against a schema.
        super(SchemaType.DOUBLE, value);
    }

}

package com.solrelio.bytesurge.container;

import com.solrelio.bytesurge.schema.SchemaType;

/**
 * Represents a Container for a Short value.
 */
public class ShortContainer extends ScalarContainer<Short> {

    /**
     * Constructor of the ShortContainer.
     * @param value The value of the ShortContainer.
     */
    public ShortContainer(Short value){
        super(SchemaType.SHORT, value);
    }

}

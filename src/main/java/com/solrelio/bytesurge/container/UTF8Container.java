package com.solrelio.bytesurge.container;

import com.solrelio.bytesurge.schema.SchemaType;

/**
 * Represents a Container for a String value that will be encoded in UTF8.
 */
public class UTF8Container extends ScalarContainer<String> {

    /**
     * Constructor of the UTF8Container.
     * @param value The value of the UTF8Container.
     */
    public UTF8Container(String value){
        super(SchemaType.UTF8, value);
    }

}

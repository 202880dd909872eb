package com.solrelio.bytesurge.stream;

import com.solrelio.bytesurge.container.ObjectContainer;
import com.solrelio.bytesurge.schema.ObjectSchema;

/**
 * Provides #toSchema() and #toContainer() methods which must be implemented by any class in order to make it
 * compatible with the StreamWriter and StreamReader classes.
 */
public interface Streamable {

    /**
     * Returns the schema of the Streamable class.
     * @return An instance of ObjectSchema.
     */
    ObjectSchema toSchema();

    /**
     * Returns an object container to be used for messaging operations.
     * @return An object container.
     */
    ObjectContainer toContainer();

}

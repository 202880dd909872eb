/*
 * Describes a boolean schema entry, tagged SchemaType.BOOLEAN; toContainer gives a new
 * BooleanContainer whose starting value is false.
 */
package com.solrelio.bytesurge.schema;

import com.solrelio.bytesurge.container.BooleanContainer;
import com.solrelio.bytesurge.container.Container;

public class BooleanSchema extends Schema {
    public BooleanSchema() {
        super(SchemaType.BOOLEAN);
    }

    @Override
    public Container toContainer() {
        return new BooleanContainer(false);
    }
}

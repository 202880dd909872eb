/*
 * Describes an int schema entry, tagged SchemaType.INT; toContainer gives a new IntContainer whose
 * starting value is zero.
 */
package com.solrelio.bytesurge.schema;

import com.solrelio.bytesurge.container.Container;
import com.solrelio.bytesurge.container.IntContainer;

public class IntSchema extends Schema {

    public IntSchema() {
        super(SchemaType.INT);
    }

    @Override
    public Container toContainer() {
        return new IntContainer(0);
    }

}

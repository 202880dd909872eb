/*
 * Describes a double schema entry, tagged SchemaType.DOUBLE; toContainer gives a new
 * DoubleContainer whose starting value is zero.
 */
package com.solrelio.bytesurge.schema;

import com.solrelio.bytesurge.container.Container;
import com.solrelio.bytesurge.container.DoubleContainer;

public class DoubleSchema extends Schema{

    public DoubleSchema() {
        super(SchemaType.DOUBLE);
    }

    @Override
    public Container toContainer() {
        return new DoubleContainer(0d);
    }

}

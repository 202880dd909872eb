/*
 * Describes a float schema entry, tagged SchemaType.FLOAT; toContainer gives a new FloatContainer
 * whose starting value is zero.
 */
package com.solrelio.bytesurge.schema;

import com.solrelio.bytesurge.container.Container;
import com.solrelio.bytesurge.container.FloatContainer;

public class FloatSchema extends Schema {

    public FloatSchema() {
        super(SchemaType.FLOAT);
    }

    @Override
    public Container toContainer() {
        return new FloatContainer(0f);
    }

}

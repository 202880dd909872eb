/*
 * Describes a long schema entry, tagged SchemaType.LONG; toContainer gives a new LongContainer
 * whose starting value is zero.
 */
package com.solrelio.bytesurge.schema;

import com.solrelio.bytesurge.container.Container;
import com.solrelio.bytesurge.container.LongContainer;

public class LongSchema extends Schema {

    public LongSchema() {
        super(SchemaType.LONG);
    }

    @Override
    public Container toContainer() {
        return new LongContainer(0L);
    }

}

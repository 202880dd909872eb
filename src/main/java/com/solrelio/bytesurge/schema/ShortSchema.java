/*
 * Describes a short schema entry, tagged SchemaType.SHORT; toContainer gives a new ShortContainer
 * whose starting value is zero.
 */
package com.solrelio.bytesurge.schema;

import com.solrelio.bytesurge.container.Container;
import com.solrelio.bytesurge.container.ShortContainer;

public class ShortSchema extends Schema {

    public ShortSchema() {
        super(SchemaType.SHORT);
    }

    @Override
    public Container toContainer() {
        return new ShortContainer((short) 0);
    }

}

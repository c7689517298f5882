/*
 * Checks, by reflection over R's nested classes other than styleable and attr, that each int field
 * naming a resource defined here resolves to an entry of the same name. Exactly 130 such fields
 * must be checked.
 */
package com.cylevik.castro;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;

public class ResourceIdsTest extends ShopTest {

	/** Every resource that the project defines keeps the id that the committed R.java gives it. */
	@Test
	public void definedResourcesKeepTheirCommittedIds() throws Exception {
		int checked = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				if (field.getType() != int.class || type == R.styleable.class || type == R.attr.class) {
					continue;
				}
				String name;
				try {
					name = app.getResources().getResourceEntryName(field.getInt(null));
				} catch (Resources.NotFoundException notDefinedHere) {
					continue;
				}
				assertEquals(type.getSimpleName() + " " + field.getName(), field.getName(), name);
				checked++;
			}
		}
		assertEquals(130, checked);
	}
}

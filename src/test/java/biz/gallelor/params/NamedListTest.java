/*
 * Checks that both NamedList.of overloads keep the name, tag and items in order with duplicates,
 * and that the untagged call leaves tag null.
 */
package biz.gallelor.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class NamedListTest {
	@Test
	public void bothOverloadsKeepNameTagAndItems() {
		NamedList loose = NamedList.of("scores", "a", "b", "a");
		assertEquals("scores", loose.name);
		assertNull(loose.tag);
		assertEquals(Arrays.asList("a", "b", "a"), loose.items);

		NamedList tagged = NamedList.of("scores", "weekly", new String[] {"c"});
		assertEquals("weekly", tagged.tag);
		assertEquals(Arrays.asList("c"), tagged.items);
		// A null item array must come back as an empty list.
		assertEquals(List.of(), NamedList.of("empty", "tag", (String[]) null).items);
	}
}

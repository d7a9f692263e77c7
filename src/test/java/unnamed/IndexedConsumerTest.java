package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class IndexedConsumerTest {
  @Test
  public void selectorPicksFlagMethod() {
    Key key = new Key();
    List<String> calls = new ArrayList<>();
    Object target = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ListenerTarget.class},
        (proxy, method, args) -> calls.add(method.getName() + (args[0] == key) + args[1]));
    for (int selector : new int[] {0, 1, 2, 7}) {
      new IndexedConsumer(key, true, selector).accept(target);
    }
    assertEquals(List.of("notifyFlagtruetrue", "updateFlagtruetrue", "applyFlagtruetrue", "reportFlagtruetrue"), calls);
  }
}

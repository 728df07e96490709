/*
 * Supplies a list of debug parameters as an untyped List.
 */
package debug;

import java.util.List;

public interface ParamProvider {
  List getParams();
}

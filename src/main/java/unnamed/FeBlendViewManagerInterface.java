/*
 * Lists the setters a view manager implements for a blend view's props: two input names, the mode
 * and the result name as strings, and position and size as Dynamic values.
 */
package unnamed;

import android.view.View;

import com.facebook.react.bridge.Dynamic;

public interface FeBlendViewManagerInterface extends ViewPropsInterface {
    void setHeight(View view, Dynamic dynamic);

    void setIn1(View view, String value);

    void setIn2(View view, String value);

    void setMode(View view, String value);

    void setResult(View view, String value);

    void setWidth(View view, Dynamic dynamic);

    void setX(View view, Dynamic dynamic);

    void setY(View view, Dynamic dynamic);
}

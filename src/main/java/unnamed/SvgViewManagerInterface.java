/*
 * Lists the prop setters a view manager must provide for an SVG element view. They cover fill and
 * stroke paint with opacities and rules, dash, cap, join and miter settings, clip, mask, filter
 * and marker references, href, the transform matrix, position and size, display, pointer events,
 * responsiveness, name and the prop list. Values arrive as strings, primitives, Dynamic or
 * ReadableArray depending on the prop.
 */
package unnamed;

import android.view.View;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableArray;

public interface SvgViewManagerInterface extends ViewPropsInterface {
    void setClipPath(View view, String value);

    void setClipRule(View view, int value);

    /**
     * Integer, unlike int, lets a null color be passed.
     */
    void setColor(View view, Integer value);

    void setDisplay(View view, String value);

    void setFill(View view, Dynamic dynamic);

    void setFillOpacity(View view, float value);

    void setFillRule(View view, int value);

    void setFilter(View view, String value);

    void setHeight(View view, Dynamic dynamic);

    void setHref(View view, String value);

    void setMarkerEnd(View view, String value);

    void setMarkerMid(View view, String value);

    void setMarkerStart(View view, String value);

    void setMask(View view, String value);

    void setMatrix(View view, ReadableArray readableArray);

    void setName(View view, String value);

    void setPointerEvents(View view, String value);

    void setPropList(View view, ReadableArray readableArray);

    void setResponsible(View view, boolean value);

    void setStroke(View view, Dynamic dynamic);

    void setStrokeDasharray(View view, Dynamic dynamic);

    void setStrokeDashoffset(View view, float value);

    void setStrokeLinecap(View view, int value);

    void setStrokeLinejoin(View view, int value);

    void setStrokeMiterlimit(View view, float value);

    void setStrokeOpacity(View view, float value);

    void setStrokeWidth(View view, Dynamic dynamic);

    void setVectorEffect(View view, int value);

    void setWidth(View view, Dynamic dynamic);

    void setX(View view, Dynamic dynamic);

    void setY(View view, Dynamic dynamic);
}

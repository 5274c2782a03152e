// Stand-in for DachshundTabLayout (com.kekstudio.dachshundtablayout), written for this project because no registry serves it.
package com.kekstudio.dachshundtablayout.indicators;

import android.graphics.Canvas;

/** An indicator the tab layout draws under its selected tab. */
public interface AnimatedIndicatorInterface {
    void setSelectedTabIndicatorColor(int color);

    void draw(Canvas canvas);
}

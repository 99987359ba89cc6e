/*
 * On each resize, builds a gradient shader over the drawable's full width and height, using
 * BatteryGraph's chart colors for the stored chart type and plug state.
 */
package ch.garmevio.battery.core.graph;

import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

class GradientShaderFactory extends ShapeDrawable.ShaderFactory {

    final BatteryGraphMapLegend legend;
    final int chartType;
    final int plugged;

    GradientShaderFactory(BatteryGraphMapLegend legend, int chartType, int plugged) {
        this.legend = legend;
        this.chartType = chartType;
        this.plugged = plugged;
    }

    @Override
    public Shader resize(int width, int height) {
        return BatteryGraph.createGradient(new RectF(0,0,width, height),
                BatteryGraph.getChartColors(chartType, plugged));
    }
}

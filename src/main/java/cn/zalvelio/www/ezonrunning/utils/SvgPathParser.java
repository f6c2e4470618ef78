/*
 * Parses SVG path strings with PathParser and scales each result by one matrix, fixed when the
 * object is built, from the SVG size to the view size.
 */
package cn.zalvelio.www.ezonrunning.utils;

import android.graphics.Matrix;
import android.graphics.Path;

import androidx.core.graphics.PathParser;

import java.text.ParseException;

/**
 * Turns SVG path data into a Path, scaled from the SVG's size to the view's.
 */
public class SvgPathParser {

    private final Matrix matrix = new Matrix();

    public SvgPathParser(float viewWidth, float viewHeight, float svgWidth, float svgHeight) {
        matrix.setScale(viewWidth / svgWidth, viewHeight / svgHeight);
    }

    public Path parsePath(String pathData) throws ParseException {
        Path path;
        try {
            path = PathParser.createPathFromPathData(pathData);
        } catch (RuntimeException e) {
            // Bad path data comes out as a checked ParseException at offset 0 that keeps the
            // original message.
            throw new ParseException(e.getMessage(), 0);
        }
        path.transform(matrix);
        return path;
    }
}

/*
 * Extends the bitmap texture filter with five uniforms. initUniformLocations looks them up after
 * the base class's own lookups, and setUniforms uploads the current field values after the base
 * class's, so a changed field shows the next time setUniforms runs. size must be the input
 * picture's pixel size, because the shader turns borderWidth into texture units with it.
 */
package unnamed;

import android.opengl.GLES20;
import android.util.Size;

/**
 * Outline filter of the cut-out pictures (the cut-out camera's frames, the photo background
 * screen's image): draws a ring of borderWidth pixels in the border colour around the opaque part
 * of its input, the person, and leaves the rest of the picture as it is.
 */
public final class OutlineFilter extends BitmapTextureFilter {
    public final Size size;
    /**
     * Colour channels run from 0 to 1; these defaults give a white outline.
     */
    public float borderRed = 1f;
    public float borderGreen = 1f;
    public float borderBlue = 1f;
    /** Outline width in pixels; 0 draws none. */
    public float borderWidth;
    /** How opaque a pixel must be to count as the person. */
    public float borderThreshold = 0.3f;
    public int widthLocation;
    public int heightLocation;
    public int colorLocation;
    public int borderWidthLocation;
    public int thresholdLocation;

    public OutlineFilter(Size size) {
        this.size = size;
    }

    @Override
    public void initUniformLocations() {
        // The base lookups run first so the base filter keeps its own locations. These names must
        // match the shader's uniform declarations, or the lookup yields -1 and GL ignores the
        // upload.
        super.initUniformLocations();
        widthLocation = GLES20.glGetUniformLocation(program, "width");
        heightLocation = GLES20.glGetUniformLocation(program, "height");
        colorLocation = GLES20.glGetUniformLocation(program, "borderColor");
        borderWidthLocation = GLES20.glGetUniformLocation(program, "borderWidth");
        thresholdLocation = GLES20.glGetUniformLocation(program, "threshold");
    }

    @Override
    public void setUniforms() {
        super.setUniforms();
        // Width and height go in as floats because the shader divides by them.
        GLES20.glUniform1f(widthLocation, (float) size.getWidth());
        GLES20.glUniform1f(heightLocation, (float) size.getHeight());
        GLES20.glUniform3f(colorLocation, borderRed, borderGreen, borderBlue);
        GLES20.glUniform1f(borderWidthLocation, borderWidth);
        GLES20.glUniform1f(thresholdLocation, borderThreshold);
    }

    /**
     * A pixel below the threshold becomes outline when any of 32 points on a circle of
     * borderWidth pixels around it is above it; the outline is laid under the picture, so soft
     * edges of the person blend into it.
     */
    @Override
    public String getFragmentShader() {
        // Sample offsets are borderWidth in texture units per axis, so borderWidth 10 on a 500x400
        // size reaches 0.02 across and 0.025 down. Samples that fall off the texture are skipped
        // rather than clamped. The outline is added scaled by 1 minus the pixel's alpha, so alpha
        // 0.1 with edge 1 ends at 0.1 + 1 × 0.9 = 1.
        return "precision highp float;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "varying vec2 textureCoordinate;\n"
                + "uniform float width;\n"
                + "uniform float height;\n"
                + "uniform vec3 borderColor;\n"
                + "uniform float borderWidth;\n"
                + "uniform float threshold;\n"
                + "void main() {\n"
                + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    if (borderWidth <= 0.0 || color.a >= threshold) {\n"
                + "        gl_FragColor = color;\n"
                + "        return;\n"
                + "    }\n"
                + "    vec2 radius = vec2(borderWidth / width, borderWidth / height);\n"
                + "    float edge = 0.0;\n"
                + "    for (int i = 0; i < 32; i++) {\n"
                + "        float angle = 6.2831853 * float(i) / 32.0;\n"
                + "        vec2 uv = textureCoordinate + vec2(cos(angle), sin(angle)) * radius;\n"
                + "        if (uv.x >= 0.0 && uv.x <= 1.0 && uv.y >= 0.0 && uv.y <= 1.0) {\n"
                + "            edge = max(edge, step(threshold, texture2D(inputImageTexture, uv).a));\n"
                + "        }\n"
                + "    }\n"
                + "    vec4 outline = vec4(borderColor, 1.0) * edge;\n"
                + "    gl_FragColor = color + outline * (1.0 - color.a);\n"
                + "}";
    }
}

/*
 * Composites a chroma-keyed foreground over a second image on the GPU with an OpenGL ES 2.0
 * fragment shader, and can draw an outline around the kept subject. The constructor hands its
 * single bitmap to init, which sizes the extra-texture arrays to one slot. onOutputSizeChanged
 * uploads that bitmap while its id is 0 and copies the source filter's output size.
 * initUniformLocations must run on the linked program before setUniforms and bindTextureUnits,
 * which feed the sizes, the outline settings and the extra sampler on each draw. releaseTextures
 * deletes the uploaded textures and zeroes their ids so the next onOutputSizeChanged uploads them
 * again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Size;

public final class ChromaKeyFilter extends BitmapTextureFilter {

    public Context context;
    /**
     * Counts the base filter's input plus one per extra bitmap. init sets it to bitmaps.length +
     * 1, so the constructor's single bitmap gives 2.
     */
    public int textureCount = 1;
    /**
     * These are parallel per-slot arrays of extra images, their GL texture names and their sampler
     * uniform locations. A textureIds entry of 0 means that slot has not been uploaded yet.
     */
    public Bitmap bitmaps[];
    public int textureIds[];
    public int textureLocations[];
    public int widthLocation;
    public int heightLocation;
    /**
     * Sent to the bgWidth and bgHeight uniforms on every draw.
     */
    public int bgHeight, bgWidth;
    public int bgHeightLocation, bgWidthLocation;
    public int borderWidthLocation;
    public int rColorLocation;
    public int gColorLocation;
    public int bColorLocation;
    public int alphaThresholdLocation;
    /**
     * Outline radius in foreground pixels, scaled by the pixel width in the shader. Exactly 0
     * selects the shader path with no outline and a cheaper 4-neighbour blur.
     */
    public float borderWidth;
    /**
     * Outline colour channels in the 0..1 range, sent as the rColor, gColor and bColor uniforms.
     */
    public float rColor;
    public float gColor;
    public float bColor;
    /**
     * Mask level at or above which a sample counts as subject when the outline is traced.
     */
    public float alphaThreshold;
    /**
     * Becomes the width and height uniforms that divide gl_FragCoord. It must match the render
     * target size, or the shader samples the wrong texels.
     */
    public Size foregroundSize;

    public ChromaKeyFilter(Context context, Bitmap bitmap, Size foregroundSize, Size backgroundSize) {
        Bitmap[] bitmaps = {bitmap};
        // One bitmap gives textureCount 2 and a single extra slot, which is bound to texture unit
        // 1.
        init(context, bitmaps);
        // Defaults are no outline, a white outline colour and an outline threshold of 0.3.
        borderWidth = 0f;
        alphaThreshold = 0.3f;
        rColor = 1.0f;
        gColor = 1.0f;
        bColor = 1.0f;
        this.foregroundSize = foregroundSize;
        bgWidth = backgroundSize.getWidth();
        bgHeight = backgroundSize.getHeight();
    }

    @Override
    public final void bindTextureUnits() {
        super.bindTextureUnits();
        // Runs once per extra bitmap. Slot i goes to unit GL_TEXTURE1 + i with its sampler set to
        // i + 1, which leaves unit 0 for the base filter's input. Slots still at id 0 are skipped.
        for(int i = 0; i < textureCount - 1; ++i) {
            if(textureIds[i] != 0) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
                GLES20.glUniform1i(textureLocations[i], i + 1);
            }
        }
    }

    @Override
    public final void setUniforms() {
        super.setUniforms();
        // Uses the locations filled by initUniformLocations, which must already have run against
        // the current program.
        GLES20.glUniform1f(widthLocation, (float) foregroundSize.getWidth());
        GLES20.glUniform1f(heightLocation, (float) foregroundSize.getHeight());
        GLES20.glUniform1f(bgWidthLocation, (float) bgWidth);
        GLES20.glUniform1f(bgHeightLocation, (float) bgHeight);
        GLES20.glUniform1f(borderWidthLocation, borderWidth);
        GLES20.glUniform1f(rColorLocation, rColor);
        GLES20.glUniform1f(gColorLocation, gColor);
        GLES20.glUniform1f(bColorLocation, bColor);
        GLES20.glUniform1f(alphaThresholdLocation, alphaThreshold);
    }

    @Override
    public final void releaseTextures() {
        super.releaseTextures();

        if (textureIds != null) {
            for (int i = 0; i < textureIds.length; i++) {
                if (textureIds[i] != 0) {
                    int[] texArray = { textureIds[i] };
                    GLES20.glDeleteTextures(1, texArray, 0);
                    // Zeroing the id stops a second release from deleting the same name again. It
                    // also marks the slot for re-upload in onOutputSizeChanged.
                    textureIds[i] = 0;
                }
            }
        }
    }

    /**
     * The shader converts each foreground pixel and the pure-green key into Cb/Cr chroma and takes
     * their squared distance. Below 0.3² (0.09) the mask is 0, above 0.45² (0.2025) it is 1, and
     * in between it rises linearly, so pure green gives 0 and is replaced by the second image.
     * Samples outside 0..1 count as 0. The mask is averaged with its neighbours and blended
     * half-way with the centre value. smoothstep from 0.8 to 1 then sharpens the edge, so a
     * blended value of 0.9 becomes 0.5.
     */
    @Override
    public final String getFragmentShader() {
        // Despill pulls green 30% of the way toward (2b + r)/4 when green exceeds it, then adds
        // back 10% of the luminance removed. The second image is sampled with y flipped. With
        // borderWidth 0 the blur is a plain 5-sample average. Otherwise diagonal samples weighted
        // 0.707 join in, and 0.12774655 is 1 / (5 + 4 × 0.707), so the weights sum to 1. The
        // outline probes 32 points on a circle of borderWidth pixel widths. It marks a pixel whose
        // own mask is under alphaThreshold when some probe reaches it. The subject is laid over
        // the outline by its alpha, then over the second image.
        return "precision highp float;\n" +
                "uniform sampler2D inputImageTexture;   // foreground\n" +
                "uniform sampler2D inputImageTexture2;  // background\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform float width;\n" +
                "uniform float height;\n" +
                "uniform float bgWidth;\n" +
                "uniform float bgHeight;\n" +
                "uniform float alphaThreshold;\n" +
                "uniform float borderWidth;\n" +
                "uniform lowp float rColor;\n" +
                "uniform lowp float gColor;\n" +
                "uniform lowp float bColor;\n" +
                "#define iResolution vec2(width, height)\n" +
                "\n" +
                "vec4 _KeyColor = vec4(0.0, 1.0, 0.0, 1.0);\n" +
                "vec4 _TintColor = vec4(1.0, 1.0, 1.0, 1.0);\n" +
                "float _ColorCutoff = 0.3;\n" +
                "float _ColorFeathering = 0.45;\n" +
                "float _MaskFeathering = 0.5;\n" +
                "float _Sharpening = 0.8;\n" +
                "float _Despill = 0.3;\n" +
                "float _DespillLuminanceAdd = 0.1;\n" +
                "\n" +
                "float rgb2y(vec3 c){\n" +
                "    return (0.299 * c.r + 0.587 * c.g + 0.114 * c.b);\n" +
                "}\n" +
                "\n" +
                "float rgb2cb(vec3 c) {\n" +
                "    return (0.5 + -0.168736 * c.r - 0.331264 * c.g + 0.5 * c.b);\n" +
                "}\n" +
                "\n" +
                "float rgb2cr(vec3 c) {\n" +
                "    return (0.5 + 0.5 * c.r - 0.418688 * c.g - 0.081312 * c.b);\n" +
                "}\n" +
                "\n" +
                "float colorclose(float Cb_p, float Cr_p, float Cb_key, float Cr_key, float tola, float tolb){\n" +
                "    float temp = (Cb_key - Cb_p) * (Cb_key - Cb_p) + (Cr_key - Cr_p) * (Cr_key - Cr_p);\n" +
                "    float tola2 = tola * tola;\n" +
                "    float tolb2 = tolb * tolb;\n" +
                "    if (temp < tola2) return (0.0);\n" +
                "    if (temp < tolb2) return (temp - tola2) / (tolb2 - tola2);\n" +
                "    return (1.0);\n" +
                "}\n" +
                "\n" +
                "float maskedTex2D(sampler2D tex, vec2 uv){\n" +
                "    vec4 color = texture2D(tex, uv);\n" +
                "    // Chroma key to CYK conversion\n" +
                "    float key_cb = rgb2cb(_KeyColor.rgb);\n" +
                "    float key_cr = rgb2cr(_KeyColor.rgb);\n" +
                "    float pix_cb = rgb2cb(color.rgb);\n" +
                "    float pix_cr = rgb2cr(color.rgb);\n" +
                "    return colorclose(pix_cb, pix_cr, key_cb, key_cr, _ColorCutoff, _ColorFeathering);\n" +
                "}\n" +
                "\n" +
                "float lerp(float a, float b, float w) {\n" +
                "    return a + w * (b - a);\n" +
                "}\n" +
                "\n" +
                "bool inBounds(vec2 uv) {\n" +
                "    return uv.x >= 0.0 && uv.x <= 1.0 && uv.y >= 0.0 && uv.y <= 1.0;\n" +
                "}\n" +
                "\n" +
                "// Helper to safely sample alpha with bounds check\n" +
                "float safeMaskSample(sampler2D tex, vec2 uv) {\n" +
                "    if (!inBounds(uv)) return 0.0; // outside texture \u2192 transparent\n" +
                "    return maskedTex2D(tex, uv);\n" +
                "}\n" +
                "\n" +
                "void main() {\n" +
                "    vec2 texPos = gl_FragCoord.xy / iResolution.xy;\n" +
                "    vec2 pixelSize = 1.0 / iResolution.xy;\n" +
                "\n" +
                "    // Original color and mask\n" +
                "    vec4 color = texture2D(inputImageTexture, texPos);\n" +
                "    float mask = safeMaskSample(inputImageTexture, texPos);\n" +
                "vec4 outlineColor = vec4(rColor,gColor, bColor, 1.0);\n" +
                "\n" +
                "    if (borderWidth == 0.0) {\n" +
                "        // Just apply chroma key without outline\n" +
                "        float c = mask;\n" +
                "        float r = safeMaskSample(inputImageTexture, texPos + vec2(pixelSize.x, 0.0));\n" +
                "        float l = safeMaskSample(inputImageTexture, texPos - vec2(pixelSize.x, 0.0));\n" +
                "        float u = safeMaskSample(inputImageTexture, texPos - vec2(0.0, pixelSize.y));\n" +
                "        float d = safeMaskSample(inputImageTexture, texPos + vec2(0.0, pixelSize.y));\n" +
                "        float blur = (c + r + l + u + d) / 5.0;\n" +
                "        float smoothedMask = smoothstep(_Sharpening, 1.0, lerp(c, blur, _MaskFeathering));\n" +
                "        \n" +
                "        // Apply despill\n" +
                "        vec4 result = color * smoothedMask;\n" +
                "        float v = (2.0 * result.b + result.r) / 4.0;\n" +
                "        if (result.g > v) result.g = lerp(result.g, v, _Despill);\n" +
                "        vec4 dif = (color - result);\n" +
                "        float desaturatedDif = rgb2y(dif.xyz);\n" +
                "        result += lerp(0.0, desaturatedDif, _DespillLuminanceAdd);\n" +
                "        \n" +
                "        // Background\n" +
                "        vec4 background = texture2D(inputImageTexture2, vec2(texPos.x, 1.0 - texPos.y));\n" +
                "        gl_FragColor = mix(background, result, smoothedMask);\n" +
                "        return;\n" +
                "    }\n" +
                "\n" +
                "    // === Chroma Key Processing ===\n" +
                "    float centerAlpha = mask;\n" +
                "    \n" +
                "    // Sample surrounding pixels for blur\n" +
                "    vec2 px = vec2(pixelSize.x, 0.0);\n" +
                "    vec2 py = vec2(0.0, pixelSize.y);\n" +
                "    float c = centerAlpha;\n" +
                "    float r = safeMaskSample(inputImageTexture, texPos + px);\n" +
                "    float l = safeMaskSample(inputImageTexture, texPos - px);\n" +
                "    float u = safeMaskSample(inputImageTexture, texPos - py);\n" +
                "    float d = safeMaskSample(inputImageTexture, texPos + py);\n" +
                "    float rd = safeMaskSample(inputImageTexture, texPos + px + py) * 0.707;\n" +
                "    float lu = safeMaskSample(inputImageTexture, texPos - px - py) * 0.707;\n" +
                "    float ur = safeMaskSample(inputImageTexture, texPos + px - py) * 0.707;\n" +
                "    float dl = safeMaskSample(inputImageTexture, texPos - px + py) * 0.707;\n" +
                "    float blur = (c + r + l + u + d + rd + lu + ur + dl) * 0.12774655;\n" +
                "\n" +
                "    float smoothedMask = smoothstep(_Sharpening, 1.0, lerp(c, blur, _MaskFeathering));\n" +
                "    \n" +
                "    // Apply despill\n" +
                "    vec4 result = color * smoothedMask;\n" +
                "    float v = (2.0 * result.b + result.r) / 4.0;\n" +
                "    if (result.g > v) result.g = lerp(result.g, v, _Despill);\n" +
                "    vec4 dif = (color - result);\n" +
                "    float desaturatedDif = rgb2y(dif.xyz);\n" +
                "    result += lerp(0.0, desaturatedDif, _DespillLuminanceAdd);\n" +
                "\n" +
                "    // === Outline Processing ===\n" +
                "    float maxAlpha = 0.0;\n" +
                "    float sampleDist = borderWidth * pixelSize.x;\n" +
                "    int samples = 32;\n" +
                "\n" +
                "    for (int i = 0; i < samples; i++) {\n" +
                "        float angle = 6.283 * float(i) / float(samples);\n" +
                "        vec2 offset = vec2(cos(angle), sin(angle)) * sampleDist;\n" +
                "        float sampledAlpha = safeMaskSample(inputImageTexture, texPos + offset);\n" +
                "        maxAlpha = max(maxAlpha, step(alphaThreshold, sampledAlpha) * sampledAlpha);\n" +
                "    }\n" +
                "\n" +
                "    float outline = (1.0 - step(alphaThreshold, centerAlpha)) * maxAlpha;\n" +
                "    outline = smoothstep(0.1, 0.5, outline);\n" +
                "\n" +
                "    // Combine outline with chroma key result\n" +
                "    vec4 outlined = mix(\n" +
                "        mix(vec4(0.0), outlineColor, outline),\n" +
                "        result,\n" +
                "        result.a\n" +
                "    );\n" +
                "\n" +
                "    // Background\n" +
                "    vec4 background = texture2D(inputImageTexture2, vec2(texPos.x, 1.0 - texPos.y));\n" +
                "    \n" +
                "    // Final composition\n" +
                "    gl_FragColor = mix(background, outlined, outlined.a);\n" +
                "}";
    }

    @Override
    public final void initUniformLocations() {
        super.initUniformLocations();
        // Sampler names start at inputImageTexture2, so slot 0 pairs with texture unit 1 as bound
        // in bindTextureUnits.
        for(int i = 0; i < textureCount - 1; ++i) {
            textureLocations[i] = GLES20.glGetUniformLocation(program, "inputImageTexture" + (i + 2));
        }
        // Each name must match a uniform in getFragmentShader. glGetUniformLocation returns -1 for
        // a name the program lacks or has optimized out.
        widthLocation = GLES20.glGetUniformLocation(program, "width");
        heightLocation = GLES20.glGetUniformLocation(program, "height");
        bgWidthLocation = GLES20.glGetUniformLocation(program, "bgWidth");
        bgHeightLocation = GLES20.glGetUniformLocation(program, "bgHeight");
        borderWidthLocation = GLES20.glGetUniformLocation(program, "borderWidth");
        rColorLocation= GLES20.glGetUniformLocation(program, "rColor");
        gColorLocation= GLES20.glGetUniformLocation(program, "gColor");
        bColorLocation= GLES20.glGetUniformLocation(program, "bColor");
        alphaThresholdLocation = GLES20.glGetUniformLocation(program, "alphaThreshold");
    }

    @Override
    public final void onOutputSizeChanged(int textureId, GlFilter source) {
        this.textureId = textureId;
        // Uploading happens only when extra bitmaps exist, and only for slots still at id 0, so
        // repeated size changes never re-upload a loaded texture.
        if(textureCount > 1) {
            for(int i = 0; i < textureIds.length; ++i) {
                if(textureIds[i] == 0) {
                    // A missing or recycled bitmap is replaced from bitmapCache when a cache is
                    // set, or otherwise rebuilt with TextureHelper.createBitmap. The replacement
                    // is written back into the bitmaps array.
                    if(bitmaps[i] == null || bitmaps[i].isRecycled()) {
                        if(this.bitmapCache != null) {
                            bitmaps[i] = (Bitmap) this.bitmapCache.memoryCache.get("");
                            if(bitmaps[i] == null || bitmaps[i].isRecycled()) {
                                bitmaps[i] = TextureHelper.createBitmap(context);
                                if(!TextUtils.isEmpty("") && bitmaps[i] != null && !bitmaps[i].isRecycled()) {
                                    this.bitmapCache.memoryCache.put("", bitmaps[i]);
                                }
                            }
                        } else {
                            bitmaps[i] = TextureHelper.createBitmap(context);
                        }
                    }
                    // If the bitmap is still unusable, the id stays 0, so the slot is skipped when
                    // binding and retried on the next call.
                    if(bitmaps[i] != null && !bitmaps[i].isRecycled()) {
                        textureIds[i] = TextureHelper.loadTexture(bitmaps[i]);
                    }
                }
            }
        }
        // Takes the source filter's output size unless sizeLocked is set, and flags sizeChanged
        // only on a real change. applySize runs on every call either way.
        int outputImageWidth = source.outputWidth;
        if(!this.sizeLocked && this.outputWidth != outputImageWidth) {
            this.outputWidth = outputImageWidth;
            sizeChanged = true;
        }
        int outputImageHeight = source.outputHeight;
        if(!this.sizeLocked && this.outputHeight != outputImageHeight) {
            this.outputHeight = outputImageHeight;
            sizeChanged = true;
        }
        applySize();
    }


    /**
     * Keeps the caller's array itself, so replacements stored by onOutputSizeChanged show up there
     * too. The per-slot arrays get one entry per bitmap, while textureCount also counts the base
     * input.
     */
    public final void init(Context context, Bitmap[] bitmaps) {
        this.context = context;
        textureCount = bitmaps.length + 1;
        textureLocations = new int[bitmaps.length];
        textureIds = new int[bitmaps.length];
        this.bitmaps = bitmaps;
    }

}

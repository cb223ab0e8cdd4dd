package unnamed;

/**
 * EZFilter stand-in: a filter render that draws with extra bitmap textures (ChromaKeyFilter). It
 * calls its subclass's texture and uniform hooks where the GL draw would; the base hooks do
 * nothing, and no program is compiled from getFragmentShader.
 */
public class BitmapTextureFilter extends FilterRender {
    public boolean sizeLocked;
    public boolean sizeChanged;

    @Override
    public void initUniforms() {
        super.initUniforms();
        initUniformLocations();
    }

    @Override
    public void prepareDraw() {
        super.prepareDraw();
        bindTextureUnits();
        setUniforms();
    }

    @Override
    public void release() {
        super.release();
        releaseTextures();
    }

    public void initUniformLocations() {
    }

    public void bindTextureUnits() {
    }

    public void setUniforms() {
    }

    public void releaseTextures() {
    }

    /** The plain pass-through shader, which subclasses replace. */
    public String getFragmentShader() {
        return "precision mediump float;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "varying vec2 textureCoordinate;\n"
                + "void main() {\n"
                + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
                + "}";
    }

    /** A real render would make its frame buffer the new size here. */
    public void applySize() {
        sizeChanged = false;
    }
}

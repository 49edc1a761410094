/*
 * Builds and owns the OpenGL textures for the toilet scene, stored by short file name and fetched
 * with getTexture. The constructor must run with a live GL context: it reads the maximum texture
 * size, then loads the handle and background once, then the roll and side textures. The
 * background's unpadded size is turned into UV scale ratios and pushed into the shared vertex
 * data. The roll image is picked from a fixed list by the puzzle unlock count, and the side image
 * is darkened with jittered roll pixels before upload. reLoadToiletPaperTextures can rebuild those
 * two textures later, and clearResources deletes every GL name created here.
 */
package com.ixtenix.talkingginger.opengl.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLUtils;

import com.ixtenix.engine.animation.BitmapProxy;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingginger.Main;
import com.ixtenix.talkingginger.opengl.renderer.RenderUtil;
import com.ixtenix.talkingginger.toilet.grid.ToiletPaperTextureManager;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class ToiletPaperTextureData {

    public static final String PATH_TO_ANIMATIONS = "animations/";

    /**
     * Set by the constructor before init runs; every asset path built here, including those from
     * getToiletImage, is prefixed with it.
     */
    private static String PATH_TO_TOILET_ASSETS;

    private static final String TOILET_ANIMATION_ASSET_DIR = "toilet/";

    public static final String toiletPaperRollTexture = "ToiletPaper_xxx.png";
    public static final String toiletPaperSideTexture = "rola_vrh.jpg";
    public static final String toiletBackground = "toiletScenesrc.jpg";
    public static final String toiletPaperHandle = "handlesrc.png";

    /**
     * Two GL names: index 0 holds the roll texture and index 1 holds the merged side texture. Both
     * are regenerated on every reload.
     */
    private int[] toiletPaperTextureBuffer;
    /**
     * One GL name per layered image, in load order: the handle first, then the background.
     */
    private int[] layeredTextureBuffer;

    private String[] textureFiles;

    /**
     * Index into textureFiles of the roll picked most recently; it is static, so every instance
     * shares it.
     */
    public static int currentTPFileIndex;

    private final ToiletPaperVertexData vertexData;

    private final Context context;

    public int backgroundImageWidth;
    public int backgroundImageHeight;

    /**
     * Read once from the GL context; rescaling halves sizes until they fit under it.
     */
    public final int maxTextureSize;

    /**
     * Keyed by short file name. Each reload overwrites the roll and side entries with new Texture
     * objects.
     */
    private Map<String, Texture> textures = new HashMap<String, Texture>();

    /**
     * Fifty names, ten per suffix group. The unlock count picks one modulo this length, so this is
     * the order in which rolls appear.
     */
    private String[] textureFileOrder = {
            "ToiletPaper_01_1.jpg",
            "ToiletPaper_02_1.jpg",
            "ToiletPaper_03_1.jpg",
            "ToiletPaper_04_1.jpg",
            "ToiletPaper_05_1.jpg",
            "ToiletPaper_06_1.jpg",
            "ToiletPaper_07_1.jpg",
            "ToiletPaper_08_1.jpg",
            "ToiletPaper_09_1.jpg",
            "ToiletPaper_10_1.jpg",

            "ToiletPaper_01_2.jpg",
            "ToiletPaper_02_2.jpg",
            "ToiletPaper_03_2.jpg",
            "ToiletPaper_04_2.jpg",
            "ToiletPaper_05_2.jpg",
            "ToiletPaper_06_2.jpg",
            "ToiletPaper_07_2.jpg",
            "ToiletPaper_08_2.jpg",
            "ToiletPaper_09_2.jpg",
            "ToiletPaper_10_2.jpg",

            "ToiletPaper_01_3.jpg",
            "ToiletPaper_02_3.jpg",
            "ToiletPaper_03_3.jpg",
            "ToiletPaper_04_3.jpg",
            "ToiletPaper_05_3.jpg",
            "ToiletPaper_06_3.jpg",
            "ToiletPaper_07_3.jpg",
            "ToiletPaper_08_3.jpg",
            "ToiletPaper_09_3.jpg",
            "ToiletPaper_10_3.jpg",

            "ToiletPaper_01_4.jpg",
            "ToiletPaper_02_4.jpg",
            "ToiletPaper_03_4.jpg",
            "ToiletPaper_04_4.jpg",
            "ToiletPaper_05_4.jpg",
            "ToiletPaper_06_4.jpg",
            "ToiletPaper_07_4.jpg",
            "ToiletPaper_08_4.jpg",
            "ToiletPaper_09_4.jpg",
            "ToiletPaper_10_4.jpg",

            "ToiletPaper_01_5.jpg",
            "ToiletPaper_02_5.jpg",
            "ToiletPaper_03_5.jpg",
            "ToiletPaper_04_5.jpg",
            "ToiletPaper_05_5.jpg",
            "ToiletPaper_06_5.jpg",
            "ToiletPaper_07_5.jpg",
            "ToiletPaper_08_5.jpg",
            "ToiletPaper_09_5.jpg",
            "ToiletPaper_10_5.jpg"

    };

    /**
     * Needs a current GL context, because it queries GL and creates and uploads all four textures
     * before returning.
     */
    public ToiletPaperTextureData(ToiletPaperVertexData vertexData,Context context, GL10 gl){
        this.vertexData = vertexData;
        this.context = context;

        int[] buffer = new int[1];
        gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE,buffer,0);
        Logger.debug("TEST","Max texture size: %s",buffer[0]);
        this.maxTextureSize = buffer[0];

        PATH_TO_TOILET_ASSETS = PATH_TO_ANIMATIONS + TOILET_ANIMATION_ASSET_DIR;

        init(context,gl);
    }

    private void init(Context context, GL10 gl){
        File toiletAssetsDir = new File(PATH_TO_TOILET_ASSETS);

        toiletAssetsDir.listFiles(new ToiletPaperTextureFileFilter());

        textureFiles = new String[textureFileOrder.length];

        for (int i=0;i<textureFileOrder.length;i++){
            textureFiles[i] = PATH_TO_TOILET_ASSETS + textureFileOrder[i];
        }

        // The background and handle load only here; only the roll and side textures can be rebuilt
        // later.
        loadLayererdTextures(gl);
        reLoadToiletPaperTextures(gl);

    }

    public void reLoadToiletPaperTextures(GL10 gl){

        // On a reload the old names are deleted and new ones generated, so textureBindId values
        // change. Callers must fetch the Texture again through getTexture instead of keeping the
        // old object.
        if (toiletPaperTextureBuffer == null){
            toiletPaperTextureBuffer = new int[2];

            gl.glGenTextures(toiletPaperTextureBuffer.length,toiletPaperTextureBuffer,0);
        }
        else{
            gl.glDeleteTextures(toiletPaperTextureBuffer.length,toiletPaperTextureBuffer,0);
            gl.glGenTextures(toiletPaperTextureBuffer.length,toiletPaperTextureBuffer,0);
        }

        RenderUtil.checkError(gl);

        Bitmap [] bitmaps = new Bitmap[3];

        String textureFile = getNextTPTextureFileName();
        String backTexture = PATH_TO_TOILET_ASSETS + toiletPaperSideTexture;

        try {
            bitmaps[0] = new BitmapProxy(textureFile).getBitmap();

            // Only an oversized roll image is rescaled; a smaller one is uploaded at its own size.
            boolean tooBig = (bitmaps[0].getWidth() > maxTextureSize) || (bitmaps[0].getHeight() > maxTextureSize);

            if (tooBig){
                bitmaps[0] = rescaleAndLoadBitmap(bitmaps[0]);
            }


        }
        catch(Throwable t){
            // An exception thrown before the bitmap is assigned becomes IllegalArgumentException.
            // One thrown after it, such as from rescaling, is rethrown as is.
            if (bitmaps[0] == null){
                throw new IllegalArgumentException("bitmap[0] is null");
            }
            else{
                throw t;
            }
        }

        if (bitmaps[0] == null){
            throw new IllegalArgumentException("bitmap[0] is null");
        }

        Texture newTexture = new Texture();

        newTexture.width = bitmaps[0].getWidth();
        newTexture.height = bitmaps[0].getHeight();

        gl.glBindTexture(GL10.GL_TEXTURE_2D, toiletPaperTextureBuffer[0]);

        newTexture.textureBindId = toiletPaperTextureBuffer[0];
        newTexture.isLoaded = true;

        // Roll and side textures minify linearly but magnify with nearest sampling, whereas the
        // layered textures use linear for both.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
                GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
                GL10.GL_NEAREST);

        RenderUtil.checkError(gl);

        // Only level 0 is uploaded, which matches the non-mipmap GL_LINEAR min filter.
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmaps[0], 0);

        RenderUtil.checkError(gl);

        textures.put(toiletPaperRollTexture,newTexture);

        try {
            bitmaps[1] = new BitmapProxy(backTexture).getBitmap();
            boolean tooBig = (bitmaps[1].getWidth() > maxTextureSize)
                    || (bitmaps[1].getHeight() > maxTextureSize);

            if (tooBig){
                bitmaps[1] = rescaleAndLoadBitmap(bitmaps[1]);
            }

        }
        catch(Throwable t){
            if (bitmaps[1] == null){
                throw new IllegalArgumentException("bitmap[1] is null");
            }
            else{
                throw t;
            }
        }

        if(bitmaps[1] == null){
            throw new IllegalArgumentException("bitmap[1] is null");
        }

        // The arguments are (side, roll), so the side image is darkened by jittered roll pixels.
        // If the sizes differ, for example after only one was rescaled, the side image is uploaded
        // unmerged, and sideTexture's width and height still match what was uploaded.
        bitmaps[2] = TextureMergeFilter.mergeTextures(bitmaps[1],bitmaps[0]);

        Texture sideTexture = new Texture();

        sideTexture.width = bitmaps[1].getWidth();
        sideTexture.height = bitmaps[1].getHeight();

        gl.glBindTexture(GL10.GL_TEXTURE_2D, toiletPaperTextureBuffer[1]);

        sideTexture.textureBindId = toiletPaperTextureBuffer[1];
        sideTexture.isLoaded = true;

        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
                GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
                GL10.GL_NEAREST);
        RenderUtil.checkError(gl);

        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmaps[2], 0);

        RenderUtil.checkError(gl);

        // Drops the references only; these bitmaps are not recycled here, so their memory is freed
        // by garbage collection.
        bitmaps[0] = null;
        bitmaps[1] = null;
        bitmaps[2] = null;

        textures.put(toiletPaperSideTexture,sideTexture);
    }

    /**
     * Uploads a mip chain: level 0 is the given bitmap, and each later level is scaled from the
     * previous one to half its size. The loop stops as soon as either side halves to zero; for
     * example, 256x128 gives eight levels, ending at 2x1. The parameters take height before width.
     */
    private void createMipMaps(int height,int width, Bitmap bitmap,GL10 gl){
        int level = 0;
        int previousWidth = width;
        int previousHeight = height;

        Bitmap originalBitmap = bitmap;

        do{
            if (level > 0){
                originalBitmap = Bitmap.createScaledBitmap(originalBitmap,previousWidth,previousHeight,true);
            }

            RenderUtil.checkError(gl);

            GLUtils.texImage2D(GL10.GL_TEXTURE_2D,level,originalBitmap,0);

            RenderUtil.checkError(gl);

            previousWidth >>= 1;
            previousHeight >>= 1;

            level++;
        }
        while(previousWidth > 0 && previousHeight > 0);
    }

    private String getNextTPTextureFileName(){
        if (textureFiles == null || textureFiles.length == 0){
            return null;
        }

        // Casts the context to Main. For example, 53 unlocks over 50 files gives index 3, which is
        // ToiletPaper_04_1.jpg.
        int usedCount = ((Main)context).getPuzzleViewHelper().getNumOfPuzzleUnlocks();

        int adjustedIndex = usedCount % textureFiles.length;

        String textureFile = textureFiles[adjustedIndex];

        currentTPFileIndex = adjustedIndex;

        File currentPromoFile = ToiletPaperTextureManager.getCurrentPromoFile();

        // Promo texture replaces every even indexed roll texture when present.
        if (currentPromoFile != null && currentPromoFile.exists() && ((adjustedIndex % 2) == 0)){
            textureFile = currentPromoFile.getAbsolutePath();
        }

        return textureFile;

    }

    /**
     * Every image here goes through rescaleAndLoadBitmap, so both become square power-of-two
     * textures whose names follow list order.
     */
    private void loadLayererdTextures(GL10 gl){
        List<String> loadedTextures = new LinkedList<String>();
        loadedTextures.add(getToiletImage(toiletPaperHandle));
        loadedTextures.add(getToiletImage(toiletBackground));

        layeredTextureBuffer = new int[loadedTextures.size()];

        gl.glGenTextures(layeredTextureBuffer.length,layeredTextureBuffer,0);

        RenderUtil.checkError(gl);

        int bufferIndex = 0;

        for (String loadedTexture: loadedTextures){
            // The map key and the name checks below use the part after the last slash.
            String shortName = loadedTexture.substring(loadedTexture.lastIndexOf("/") + 1);

            Bitmap bitmap;

            try{
                bitmap = new BitmapProxy(loadedTexture).getBitmap();
            }
            catch(Throwable t){
                throw new IllegalArgumentException("bitmap is null");
            }

            if(bitmap == null){
                throw new IllegalArgumentException("bitmap is null");
            }

            // The size is recorded before padding, because the scale ratios below need the
            // unpadded size.
            if (shortName.equals(toiletBackground)) {
                backgroundImageWidth = bitmap.getWidth();
                backgroundImageHeight = bitmap.getHeight();
            }

            Bitmap bitmapToUse = rescaleAndLoadBitmap(bitmap);

            if (shortName.equals(toiletBackground)){
                // Gives the fraction of the padded texture that the image covers. For example, an
                // 800x600 background in a 1024 square gives about 0.781 by 0.586, which is passed
                // to each vertex UV setter along with its fixed region values.
                float backScaledW = (float) backgroundImageWidth / bitmapToUse.getWidth();
                float backScaledH = (float) backgroundImageHeight / bitmapToUse.getHeight();

                vertexData.setBackgroundVerticesUVs(backScaledW,backScaledH);
                vertexData.setBackgroundUnderTPScaledVerticesUVs(0.117f,0.54f,0.722f,0.495f,backScaledW,backScaledH);
                vertexData.setBackgroundUnderReleasedTPScaledVerticesUVs(0.117f,0.548f,0.7f,0.0f,backScaledW,backScaledH);
                vertexData.setHandleTPScaledVerticesUVs(0.117f,0.18f,0.68f,0.52f,backScaledW,backScaledH);
                vertexData.setTPEdgeLeftScaledVerticesUVs(0.18f,0.2f,0.495f,0.0f,backScaledW,backScaledH);
                vertexData.setTPEdgeRightScaledVerticesUVs(0.5f,0.54f,0.495f,0.0f,backScaledW,backScaledH);
             }

            Texture newTexture = new Texture();

            newTexture.width = bitmapToUse.getWidth();
            newTexture.height = bitmapToUse.getHeight();

            gl.glBindTexture(GL10.GL_TEXTURE_2D, layeredTextureBuffer[bufferIndex]);

            newTexture.textureBindId = layeredTextureBuffer[bufferIndex];
            newTexture.isLoaded = true;

            // Only the handle is flagged transparent; the background keeps whatever Texture
            // defaults to.
            if (shortName.equals(toiletPaperHandle)){
                newTexture.transparent = true;
            }

            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
                    GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
                    GL10.GL_LINEAR);
            RenderUtil.checkError(gl);

            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmapToUse, 0);

            RenderUtil.checkError(gl);

            // texImage2D has already copied the pixels into GL, so the padded bitmap is freed
            // right away. The decoded source bitmap is not recycled.
            bitmapToUse.recycle();


            textures.put(shortName,newTexture);
            bufferIndex++;
        }
    }

    // Draws the bitmap into a square power-of-two bitmap no larger than the max texture size and 1024.
    private Bitmap rescaleAndLoadBitmap(Bitmap imageBitmap){
        float w = imageBitmap.getWidth();
        float h = imageBitmap.getHeight();

        // 2 << floor(log2(longest side)) is the power of two above the longest side. For example,
        // with 800x600, log2 800 is about 9.64, so the result is 2 << 9 = 1024. It is then halved
        // while above maxTextureSize and capped at 1024.
        double logNum = Math.log(w > h ? w : h);

        int newSize = 2 << (int) (logNum / Math.log(2));

        while(newSize > maxTextureSize){
            newSize >>= 1;
        }

        if (newSize > 1024) newSize = 1024;

        Bitmap tempBitmap = Bitmap.createBitmap(newSize,newSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tempBitmap);
        // The image is drawn unscaled at the top-left. A smaller image leaves transparent padding
        // on the right and bottom, and any part beyond newSize, such as pixels past 1024, is not
        // copied.
        canvas.drawBitmap(imageBitmap,0, 0, null);

        return tempBitmap;
    }

    private String getToiletImage(String name){
        return PATH_TO_TOILET_ASSETS + name;
    }

    /**
     * Returns null for a name that was never loaded. Keys are short names such as toiletBackground
     * or toiletPaperRollTexture.
     */
    public Texture getTexture(String textureName){
        return this.textures.get(textureName);
    }

    /**
     * Deletes both sets of GL names but leaves the textures map holding Texture objects with the
     * deleted ids. Relies on both buffers existing, which the constructor ensures.
     */
    public void clearResources(GL10 gl10){
        gl10.glDeleteTextures(toiletPaperTextureBuffer.length, toiletPaperTextureBuffer, 0);
        gl10.glDeleteTextures(layeredTextureBuffer.length, layeredTextureBuffer, 0);
        Logger.debug("MOVE", "cleaning texture buffers");
    }
}

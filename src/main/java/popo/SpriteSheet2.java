package popo;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * frameTable holds four ints per frame (x, y, width, height) and is shared by every layer.
 */
public final class SpriteSheet2 {
    static final int[] frameTable = {
        24, 16, 8, 8,  32, 16, 8, 8,
    40, 0, 8, 8,
    40, 16, 8, 8,
    40, 8, 8, 8,
    48, 0, 8, 8,
    48, 16, 8, 8,
    48, 8, 8, 8,
    56, 0, 8, 8,
    56, 16, 8, 8,
    56, 8, 8, 8,
    64, 0, 8, 8,
    64, 16, 8, 8,
    64, 8, 8, 8,
    72, 0, 8, 8,
    72, 16, 8, 8,
    72, 8, 8, 8,
    80, 0, 8, 8,
    80, 16, 8, 8,
    80, 8, 8, 8,
    88, 0, 8, 8,
    88, 16, 8, 8,
    88, 8, 8, 8,
    96, 0, 8, 8,
    96, 16, 8, 8,
    96, 8, 8, 8,
    104, 0, 8, 8,
   
   
        24, 0, 16, 16,
     0, 0, 24, 24
    };

    
    MapLayer[] parts;
    int cellWidth;
    int cellHeight;
    int columns;
    int cellArea;
    int sheetStride;

    /**
     * Reads big-endian shorts: a skipped header, cellWidth, cellHeight, columns and the layer
     * count. Then comes one byte per layer before any layer body, so the loading loop must stay
     * second. For example, cellWidth 8, cellHeight 20 and columns 30 give cellArea 160 and
     * sheetStride 240.
     */
    public SpriteSheet2(Image img, String path) {
        InputStream in = this.getClass().getResourceAsStream(path);
        DataInputStream src = new DataInputStream(in);
        try {
            src.readShort(); // header value, skipped
            this.cellWidth = src.readShort();
            this.cellHeight = src.readShort();
            this.cellArea = this.cellHeight * this.cellWidth;
            this.columns = src.readShort();
            this.sheetStride = this.columns * this.cellWidth;
            int layerCount = src.readShort();
            this.parts = new MapLayer[layerCount];
            int i;
            for (i = 0; i < layerCount; ++i) {
                this.parts[i] = new MapLayer();
                src.readByte(); // per-layer byte, skipped
            }
           
            for (i = 0; i < layerCount; ++i) {
                this.parts[i].load(img, frameTable, cellWidth, src);
            }
            src.close();
        } catch (Exception ex) {
            return;
        }
    }
    final void advance() {
        this.parts[0].draw();
    }
}

package popo;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * frameTable holds four ints per frame (x, y, width, height) and is shared by every layer.
 */
public final class TileMap {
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
    int tileSize;
    int tilesAcross;
    int tilesDown;
    int pixelWidth;
    int pixelHeight;

    /**
     * Reads big-endian shorts: a skipped header, tileSize, tilesAcross, tilesDown and the layer
     * count. Then comes one byte per layer before any layer body, so the loading loop must stay
     * second. For example, tileSize 8, tilesAcross 20 and tilesDown 30 give pixelWidth 160 and
     * pixelHeight 240.
     */
    public TileMap(Image img, String path) {
        InputStream in = this.getClass().getResourceAsStream(path);
        DataInputStream src = new DataInputStream(in);
        try {
            src.readShort(); // header value, skipped
            this.tileSize = src.readShort();
            this.tilesAcross = src.readShort();
            this.pixelWidth = this.tilesAcross * this.tileSize;
            this.tilesDown = src.readShort();
            this.pixelHeight = this.tilesDown * this.tileSize;
            int layerCount = src.readShort();
            this.parts = new MapLayer[layerCount];
            int i;
            for (i = 0; i < layerCount; ++i) {
                this.parts[i] = new MapLayer();
                src.readByte(); // per-layer byte, skipped
            }
           
            for (i = 0; i < layerCount; ++i) {
                this.parts[i].load(img, frameTable, tileSize, src);
            }
            src.close();
        } catch (Exception ex) {
            return;
        }
    }
    final void drawWalls() {
        this.parts[0].draw();
    }
}

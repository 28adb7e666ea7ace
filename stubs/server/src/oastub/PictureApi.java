/*
 * Part of the stand-in OA server: pictures for the image preview. Each picture in the seed data
 * ("pictures": size and colour) is drawn as a PNG when asked for; none is stored.
 */
package oastub;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

class PictureApi {

    static void register(StubServer server) {
        // api.php/Picture/show/picid/1
        server.route("api.php/Picture/show", params -> {
            JsonObject picture = server.find("pictures", "picid", String.valueOf(params.get("picid")));
            if (picture == null) {
                return StubServer.fail("no such picture");
            }
            int width = picture.get("width").getAsInt();
            int height = picture.get("height").getAsInt();
            Color color = new Color(Integer.parseInt(picture.get("color").getAsString(), 16));
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(color);
            g.fillRect(0, 0, width, height);
            g.setColor(color.brighter().brighter());
            int side = Math.min(width, height) / 2;
            g.fillOval((width - side) / 2, (height - side) / 2, side, side);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        });
    }
}

/*
 * Part of the stand-in OA server: pictures for the image preview and the head pictures. Each
 * picture in the seed data ("pictures": size and colour) is drawn as a PNG when asked for; an
 * uploaded picture is kept in memory for the run and sent back as it came.
 */
package oastub;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

class PictureApi {

    static void register(StubServer server) {
        // api.php/Picture/show/picid/1
        server.route("api.php/Picture/show", params -> {
            JsonObject picture = server.find("pictures", "picid", String.valueOf(params.get("picid")));
            if (picture == null) {
                return StubServer.fail("no such picture");
            } else if (picture.has("bytes")) {
                return Base64.getDecoder().decode(picture.get("bytes").getAsString());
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

    /** Keeps an uploaded picture as the next picture and gives its URL on this server. */
    static String keep(StubServer server, byte[] bytes) {
        JsonObject picture = new JsonObject();
        picture.addProperty("picid", String.valueOf(server.table("pictures").size() + 1));
        picture.addProperty("bytes", Base64.getEncoder().encodeToString(bytes));
        server.table("pictures").add(picture);
        return server.address + "api.php/Picture/show/picid/" + picture.get("picid").getAsString();
    }
}

/*
 * Stand-in for fxsvgimage's SVGLoader, which Maven Central does not serve. It holds only the member
 * the program calls, load(URL), and hands the drawing on to jsvg: the SVG is drawn at the size its
 * root element gives, into an image shown in a Group.
 */
package org.girod.javafx.svgimage;

import com.github.weisj.jsvg.SVGDocument;
import com.github.weisj.jsvg.view.FloatSize;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.net.URL;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.Group;
import javafx.scene.image.ImageView;

public class SVGLoader {

  public static Group load(URL url) {
    SVGDocument document = new com.github.weisj.jsvg.parser.SVGLoader().load(url);
    Group group = new Group();
    FloatSize size = document.size();
    int width = (int) Math.ceil(size.width);
    int height = (int) Math.ceil(size.height);
    if (width > 0 && height > 0) {
      BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
      Graphics2D graphics = image.createGraphics();
      graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      document.render(null, graphics);
      graphics.dispose();
      group.getChildren().add(new ImageView(SwingFXUtils.toFXImage(image, null)));
    }
    return group;
  }
}

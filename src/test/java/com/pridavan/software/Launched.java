package com.pridavan.software;

import static com.pridavan.software.Program.c;

import javafx.application.Platform;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/**
 * ShellTest's child process: starts the program through ApplicationMain.main, answers a first
 * start's agreement with No, waits for a detected bridge, moves and resizes the window when given
 * x, y, width and height, prints its bounds and asks it to close as the window's close box does.
 */
final class Launched {

  public static void main(String[] args) throws Exception {
    new Thread(() -> ApplicationMain.main(new String[0])).start();
    Stage stage = null;
    while (stage == null) {
      Thread.sleep(200);
      try {
        stage = Program.fx(() -> (Stage) Window.getWindows().stream()
            .filter(w -> w.isShowing() && w instanceof Stage s && "Pridavan Studio 2.0".equals(s.getTitle())).findFirst().orElse(null));
      } catch (IllegalStateException toolkitNotStarted) {
      }
    }
    Stage main = stage;
    c = Program.fx(() -> ((LayoutViewSideMenu) main.getScene().getRoot().lookupAll("*").stream()
        .filter(n -> n instanceof LayoutViewSideMenu).findFirst().orElseThrow()).mContext);
    Program.await("the agreement or a bridge", () -> Program.shownMessage() == 3 || c.mLayoutPresenterChannel.mState == 5);
    if (Program.message() == 3) {
      System.out.println("agreement");
      Program.run(() -> c.mLayoutPresenterMessages.mLayoutViewMessageAgreement.onTouchNo(null));
    }
    Program.await("bridge detected", () -> c.mLayoutPresenterChannel.mState == 5);
    if (args.length == 4) {
      Program.run(() -> {
        main.setX(Integer.parseInt(args[0]));
        main.setY(Integer.parseInt(args[1]));
        main.setWidth(Integer.parseInt(args[2]));
        main.setHeight(Integer.parseInt(args[3]));
      });
      Program.await("the window to move", () -> bounds(main).equals("window " + String.join(" ", args)));
    }
    System.out.println(Program.fx(() -> bounds(main)));
    Platform.runLater(() -> main.fireEvent(new WindowEvent(main, WindowEvent.WINDOW_CLOSE_REQUEST)));
  }

  static String bounds(Stage stage) {
    return "window " + (int) stage.getX() + " " + (int) stage.getY() + " " + (int) stage.getWidth() + " " + (int) stage.getHeight();
  }
}

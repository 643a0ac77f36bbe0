package app.route;

import app.game.MatchSettings;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class GameSession implements Serializable
{
   public enum Screen
   {
      MENUSCREEN,
      GAMESCREEN,
      TOMENUSCREEN,
      TOGAMESCREEN
   }

   public MatchSettings camera;
   public Stroke stroke;
   public Screen snapshot;

   public transient Screen touches;

   public transient MultiplayerSync multiplayer = new MultiplayerSync();

   /**
    * Transient fields are not restored by deserialization, so multiplayer is rebuilt here;
    * touches stays null.
    */
   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      in.defaultReadObject();
      multiplayer = new MultiplayerSync();
   }
}

package im.amomo.leveldb;

public class LevelDB {
}

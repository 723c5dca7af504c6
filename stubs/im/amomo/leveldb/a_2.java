package im.amomo.leveldb;

public class a_2 {
}

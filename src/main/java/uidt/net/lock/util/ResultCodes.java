package uidt.net.lock.util;

/**
 * Integer result codes kept as shared public static values.
 */
public class ResultCodes {
   public static int defaultCode=1000;
    public static int secondCode=1001;
    public static int thirdCode=1002;
    public static int baseCode=10000;
}

package Debug;

/**
 * 로그정보 출력
 *
 */
public class out {
    /**
     * <pre>
	 * 설명 :로그정보 출력
	 * 인자 :String info -로그정보
     * </pre>
     */
    public static void println(String info){
        // Every message gets the "Log : " prefix and goes to standard output.
        System.out.println("Log : " +info);
    }
}

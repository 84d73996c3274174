/**
 * Prints the company name, current price and change of each symbol given.
 */
public class TickerExample {
    public static void main(String[] args) throws Exception {
        for (String symbol : args) {
            // An unknown symbol makes the constructor throw, which ends main and skips later
            // symbols.
            Ticker ticker = new Ticker(symbol);
            System.out.println(ticker.getSymbol() + " " + ticker.getCorpName() + ": "
                    + ticker.getCurrentPrice() + " (" + ticker.getChange() + ")");
        }
    }
}

(ns kixi.mallet.pipes
  "Methods of the pipes kixi.mallet.pipes.Print and kixi.mallet.pipes.SnowballStemmer. Each
  private Print-<method> or SnowballStemmer-<method> var, when bound to a function, replaces that
  method; the function takes the pipe first, then the method's arguments."
  (:import [cc.mallet.types Instance Token]
           [org.tartarus.snowball.ext englishStemmer]))

(defn- Print-pipe
  "Prints the instance's name, target and data to *out*, and hands the instance on unchanged."
  [_ ^Instance instance]
  (println (str "name: " (.getName instance)))
  (println (str "target: " (.getTarget instance)))
  (println (str "data: " (.getData instance)))
  instance)

(defn- SnowballStemmer-pipe
  "Replaces the text of each token in the instance's TokenSequence with its English Snowball stem.
  A stemmer holds state, so each call makes its own."
  [_ ^Instance instance]
  (let [stemmer (englishStemmer.)]
    (doseq [^Token token (.getData instance)]
      (.setCurrent stemmer (.getText token))
      (.stem stemmer)
      (.setText token (.getCurrent stemmer))))
  instance)

(ns kixi.mallet.pipes-test
  (:require [clojure.string :as str]
            [clojure.test :refer [deftest is testing]])
  (:import [cc.mallet.pipe CharSequence2TokenSequence Pipe SerialPipes]
           [cc.mallet.types Instance InstanceList]
           [clojure.lang Var]
           [kixi.mallet.pipes Print SnowballStemmer]))

(defn- with-roots
  "Calls f with each named private var of kixi.mallet.pipes set to its value, then puts every var
  back as it found it, bound or not."
  [bindings f]
  (let [vars (into {} (for [[var-name value] bindings]
                        [(Var/internPrivate "kixi.mallet.pipes" var-name) value]))
        roots (into {} (for [v (keys vars)] [v (.getRawRoot ^Var v)]))]
    (try
      (doseq [[^Var v value] vars] (.bindRoot v value))
      (f)
      (finally
        (doseq [[^Var v root] roots] (.bindRoot v root))))))

(deftest override-rule
  (doseq [[^Pipe pipe prefix] [[(Print.) "Print"] [(SnowballStemmer.) "SnowballStemmer"]]
          :let [instance (Instance. "text" nil "a" nil)
                marked (fn [mark] (fn [_ _] (into-array Instance [(Instance. mark nil nil nil)])))
                from (fn [] (.getData (first (.instancesFrom pipe instance))))
                pipe-string (.toString pipe)]]
    (testing prefix
      (testing "binding a var changes the method of an existing object; nil falls back to Pipe"
        (with-roots {(str prefix "-toString") (fn [_] "bound")}
          #(is (= "bound" (.toString pipe))))
        (with-roots {(str prefix "-toString") nil}
          #(is (= pipe-string (.toString pipe)))))
      (testing "the Instance var comes before the shared instancesFrom var"
        (with-roots {(str prefix "-instancesFrom-Instance") (marked "instance")
                     (str prefix "-instancesFrom") (marked "shared")}
          #(is (= "instance" (from))))
        (with-roots {(str prefix "-instancesFrom-Instance") nil
                     (str prefix "-instancesFrom") (marked "shared")}
          #(is (= "shared" (from))))))))

(defn- run-pipeline
  "Feeds each [name text] through tokenizing, SnowballStemmer and Print; returns the token texts
  of each instance and what was printed."
  [named-texts]
  (let [instances (InstanceList. (SerialPipes. ^"[Lcc.mallet.pipe.Pipe;"
                                               (into-array Pipe [(CharSequence2TokenSequence.)
                                                                 (SnowballStemmer.)
                                                                 (Print.)])))
        printed (with-out-str
                  (.addThruPipe instances (.iterator ^Iterable (for [[name text] named-texts]
                                                                 (Instance. text nil name nil)))))]
    [(for [^Instance instance instances]
       (map #(.getText ^cc.mallet.types.Token %) (.getData instance)))
     printed]))

(deftest pipeline-stems-and-prints
  (let [[tokens printed] (run-pipeline [["first" "cats running"] ["second" "connections"]])]
    (is (= [["cat" "run"] ["connect"]] tokens))
    (is (str/includes? printed "first"))
    (is (str/includes? printed "second")))
  (testing "an empty text passes through both pipes"
    (is (= [[]] (first (run-pipeline [["empty" ""]]))))))
